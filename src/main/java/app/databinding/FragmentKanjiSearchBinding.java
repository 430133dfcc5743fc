/*
 * Binds the kanji search screen: inflate builds its layout and passes the root to bind, which
 * resolves six children by id in a fixed order and throws on the first one absent, naming its
 * resource. The drawing CanvasView, the undo and clear buttons, the result list and the ad
 * container are exposed as final fields. searchRootLayout is not looked up; it is the root itself,
 * so it and getRoot return the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.CanvasView;
import com.belmebex.kanjilookup.R;

public final class FragmentKanjiSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the same camera_guideline id the camera screen uses; here it is a plain child
   * lookup like the others.
   */
  @NonNull
  public final Guideline cameraGuideline;

  @NonNull
  public final FrameLayout searchAdViewContainer;

  /**
   * Typed as the app's CanvasView, so a different view type under search_canvasView fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final CanvasView searchCanvasView;

  @NonNull
  public final Button searchClearButton;

  @NonNull
  public final ConstraintLayout searchInnerLayout;

  @NonNull
  public final ConstraintLayout searchRootLayout;

  @NonNull
  public final ListView searchListView;

  @NonNull
  public final Button searchUndoButton;

  private FragmentKanjiSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline cameraGuideline, @NonNull FrameLayout searchAdViewContainer,
      @NonNull CanvasView searchCanvasView, @NonNull Button searchClearButton,
      @NonNull ConstraintLayout searchInnerLayout, @NonNull ConstraintLayout searchRootLayout,
      @NonNull ListView searchListView, @NonNull Button searchUndoButton) {
    this.rootView = rootView;
    this.cameraGuideline = cameraGuideline;
    this.searchAdViewContainer = searchAdViewContainer;
    this.searchCanvasView = searchCanvasView;
    this.searchClearButton = searchClearButton;
    this.searchInnerLayout = searchInnerLayout;
    this.searchRootLayout = searchRootLayout;
    this.searchListView = searchListView;
    this.searchUndoButton = searchUndoButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanjiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and attaching happens below
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_kanij_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanjiSearchBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id set for the error message.
    int id;
    // Order decides the error: if both search_clearButton and searchListview are absent, id is
    // left at search_clearButton and that name is reported.
    missingId: {
      id = R.id.camera_guideline;
      Guideline cameraGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cameraGuideline == null) {
        break missingId;
      }

      id = R.id.search_ad_view_container;
      FrameLayout searchAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchAdViewContainer == null) {
        break missingId;
      }

      id = R.id.search_canvasView;
      CanvasView searchCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (searchCanvasView == null) {
        break missingId;
      }

      id = R.id.search_clearButton;
      Button searchClearButton = ViewBindings.findChildViewById(rootView, id);
      if (searchClearButton == null) {
        break missingId;
      }

      id = R.id.search_innerLayout;
      ConstraintLayout searchInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInnerLayout == null) {
        break missingId;
      }

      // This cast sits between lookups but leaves id unchanged, so if it fails, a
      // ClassCastException propagates instead of a missing-view message.
      ConstraintLayout searchRootLayout = (ConstraintLayout) rootView;

      id = R.id.searchListview;
      ListView searchListView = ViewBindings.findChildViewById(rootView, id);
      if (searchListView == null) {
        break missingId;
      }

      id = R.id.search_undoButton;
      Button searchUndoButton = ViewBindings.findChildViewById(rootView, id);
      if (searchUndoButton == null) {
        break missingId;
      }

      return new FragmentKanjiSearchBinding((ConstraintLayout) rootView, cameraGuideline,
          searchAdViewContainer, searchCanvasView, searchClearButton, searchInnerLayout,
          searchRootLayout, searchListView, searchUndoButton);
    }
    // Reached only through a break, when id holds the last id assigned, which is the view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
