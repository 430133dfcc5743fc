/*
 * Binds the stroke animation screen: inflate builds its layout, and bind resolves the next,
 * previous and replay buttons, the StrokeAnimationView and a speed SeekBar by id in that order,
 * throwing for the first one absent. strokesLayout is the root itself rather than a looked-up
 * child, so it and getRoot refer to one ConstraintLayout. Callers take the fields and wire
 * listeners themselves; nothing here attaches any.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.R;
import com.belmebex.kanjilookup.strokes.StrokeAnimationView;

public final class FragmentStrokesAnimationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout strokesLayout;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final ImageButton replayButton;

  /**
   * Declared as the app's StrokeAnimationView, so bind throws ClassCastException if
   * strokesAnimationView holds a different view type.
   */
  @NonNull
  public final StrokeAnimationView strokesAnimationView;

  /**
   * Bound from strokes_strokeSpeedSeekBar; this class sets neither its range nor its progress.
   */
  @NonNull
  public final SeekBar strokeSpeedSeekBar;

  private FragmentStrokesAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout strokesLayout, @NonNull ImageButton nextButton,
      @NonNull ImageButton prevButton, @NonNull ImageButton replayButton,
      @NonNull StrokeAnimationView strokesAnimationView, @NonNull SeekBar strokeSpeedSeekBar) {
    this.rootView = rootView;
    this.strokesLayout = strokesLayout;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.replayButton = replayButton;
    this.strokesAnimationView = strokesAnimationView;
    this.strokeSpeedSeekBar = strokeSpeedSeekBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStrokesAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added with addView
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_strokes_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStrokesAnimationBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id set for the error message.
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a root of the wrong type throws
      // ClassCastException before any lookup.
      ConstraintLayout strokesLayout = (ConstraintLayout) rootView;

      id = R.id.nextButton;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prevButton;
      ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.replayButton;
      ImageButton replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.strokesAnimationView;
      StrokeAnimationView strokesAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (strokesAnimationView == null) {
        break missingId;
      }

      // This is the last lookup; if it fails, the four views already found are discarded along
      // with it.
      id = R.id.strokes_strokeSpeedSeekBar;
      SeekBar strokeSpeedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (strokeSpeedSeekBar == null) {
        break missingId;
      }

      return new FragmentStrokesAnimationBinding((ConstraintLayout) rootView, strokesLayout,
          nextButton, prevButton, replayButton, strokesAnimationView, strokeSpeedSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
