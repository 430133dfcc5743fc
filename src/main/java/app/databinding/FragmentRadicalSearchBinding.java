/*
 * Binds the radical search screen's views: inflate builds its layout, and bind looks up four
 * children by id, stopping at the first missing one and reporting it by resource name. A
 * RecyclerView and a ListView are exposed side by side with an ad container and a guideline, and
 * getRoot returns the root ConstraintLayout that holds them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.R;

public final class FragmentRadicalSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline cameraGuideline;

  @NonNull
  public final FrameLayout radicalAdViewContainer;

  @NonNull
  public final ListView radicalListView;

  /**
   * Typed as the AndroidX RecyclerView; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView radicalRecyclerView;

  private FragmentRadicalSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline cameraGuideline, @NonNull FrameLayout radicalAdViewContainer,
      @NonNull ListView radicalListView, @NonNull RecyclerView radicalRecyclerView) {
    this.rootView = rootView;
    this.cameraGuideline = cameraGuideline;
    this.radicalAdViewContainer = radicalAdViewContainer;
    this.radicalListView = radicalListView;
    this.radicalRecyclerView = radicalRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadicalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach; when attachToParent is true the root is added below, so
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_radical_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadicalSearchBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.camera_guideline;
      Guideline cameraGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cameraGuideline == null) {
        break missingId;
      }

      id = R.id.radical_ad_view_container;
      FrameLayout radicalAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (radicalAdViewContainer == null) {
        break missingId;
      }

      id = R.id.radical_listView;
      ListView radicalListView = ViewBindings.findChildViewById(rootView, id);
      if (radicalListView == null) {
        break missingId;
      }

      id = R.id.radical_recyclerView;
      RecyclerView radicalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (radicalRecyclerView == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views; the root cast throws
      // ClassCastException if the layout's root is another type.
      return new FragmentRadicalSearchBinding((ConstraintLayout) rootView, cameraGuideline,
          radicalAdViewContainer, radicalListView, radicalRecyclerView);
    }
    // id still holds the last id assigned before the break, for example radical_listView if that
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
