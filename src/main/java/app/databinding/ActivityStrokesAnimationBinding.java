/*
 * Binds the stroke animation screen's fragment container and toolbar. inflate always builds the
 * layout detached from any parent before handing it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.R;

/**
 * Holds the views of activity_strokes_animation: the toolbar and the container holding
 * StrokesAnimationFragment.
 */
public final class ActivityStrokesAnimationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStrokesAnimationBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrokesAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_strokes_animation, null, false));
  }

  @NonNull
  public static ActivityStrokesAnimationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is checked before the toolbar, so if both are absent the error names the
      // container's id.
      id = R.id.strokes_fragment_strokesanimation;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, so these ids must sit below the root.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.strokes_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      return new ActivityStrokesAnimationBinding((LinearLayout) rootView, fragmentContainer,
          toolbar);
    }
    // Both lookups share one failure path, and the resource name of whichever id was assigned last
    // goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
