/*
 * Holds typed references to the camera screen's views so callers do not repeat id lookups. inflate
 * builds the camera layout and passes its root to bind. bind finds each of ten required children
 * by id, fails on the first one that is absent, and hands them all to the private constructor.
 * getRoot returns the outer ConstraintLayout to display. Every field is final and set once, so a
 * binding reflects one inflated tree, and inflating again yields a new binding over new views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.R;
import com.belmebex.kanjilookup.camera.CameraROIView;

public final class FragmentCameraBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cameraAdViewContainer;

  @NonNull
  public final Guideline cameraGuideline;

  @NonNull
  public final ConstraintLayout cameraInnerLayout;

  @NonNull
  public final ListView cameraListView;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final FrameLayout cameraPreviewViewContainer;

  /**
   * Typed as the app's CameraROIView, so bind throws ClassCastException if the layout puts another
   * view type under camera_ROI.
   */
  @NonNull
  public final CameraROIView cameraROI;

  @NonNull
  public final ImageButton cameraRestart;

  @NonNull
  public final TextView cameraTextView;

  @NonNull
  public final ImageButton cameraToggleOrientation;

  /**
   * Private, so the only way to get a binding is through inflate or bind, which ensure every
   * argument was found.
   */
  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cameraAdViewContainer, @NonNull Guideline cameraGuideline,
      @NonNull ConstraintLayout cameraInnerLayout, @NonNull ListView cameraListView,
      @NonNull PreviewView cameraPreviewView, @NonNull FrameLayout cameraPreviewViewContainer,
      @NonNull CameraROIView cameraROI, @NonNull ImageButton cameraRestart,
      @NonNull TextView cameraTextView, @NonNull ImageButton cameraToggleOrientation) {
    this.rootView = rootView;
    this.cameraAdViewContainer = cameraAdViewContainer;
    this.cameraGuideline = cameraGuideline;
    this.cameraInnerLayout = cameraInnerLayout;
    this.cameraListView = cameraListView;
    this.cameraPreviewView = cameraPreviewView;
    this.cameraPreviewViewContainer = cameraPreviewViewContainer;
    this.cameraROI = cameraROI;
    this.cameraRestart = cameraRestart;
    this.cameraTextView = cameraTextView;
    this.cameraToggleOrientation = cameraToggleOrientation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent is still
    // passed so the root's layout params are resolved against it. Attaching happens below with
    // addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id set for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first miss: if camera_ROI is absent, the three
    // views after it are never searched and that id is the one reported.
    missingId: {
      id = R.id.camera_ad_view_container;
      FrameLayout cameraAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraAdViewContainer == null) {
        break missingId;
      }

      id = R.id.camera_guideline;
      Guideline cameraGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cameraGuideline == null) {
        break missingId;
      }

      id = R.id.camera_innerLayout;
      ConstraintLayout cameraInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraInnerLayout == null) {
        break missingId;
      }

      id = R.id.camera_listview;
      ListView cameraListView = ViewBindings.findChildViewById(rootView, id);
      if (cameraListView == null) {
        break missingId;
      }

      id = R.id.camera_previewView;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.camera_previewView_container;
      FrameLayout cameraPreviewViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewViewContainer == null) {
        break missingId;
      }

      id = R.id.camera_ROI;
      CameraROIView cameraROI = ViewBindings.findChildViewById(rootView, id);
      if (cameraROI == null) {
        break missingId;
      }

      id = R.id.camera_restart;
      ImageButton cameraRestart = ViewBindings.findChildViewById(rootView, id);
      if (cameraRestart == null) {
        break missingId;
      }

      id = R.id.camera_textView;
      TextView cameraTextView = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextView == null) {
        break missingId;
      }

      id = R.id.camera_toggleOrientation;
      ImageButton cameraToggleOrientation = ViewBindings.findChildViewById(rootView, id);
      if (cameraToggleOrientation == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a layout root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentCameraBinding((ConstraintLayout) rootView, cameraAdViewContainer,
          cameraGuideline, cameraInnerLayout, cameraListView, cameraPreviewView,
          cameraPreviewViewContainer, cameraROI, cameraRestart, cameraTextView,
          cameraToggleOrientation);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
