/*
 * Binds the kanji detail screen's toolbar, detail list and ad container from
 * activity_kanji_detail. inflate always builds the layout detached, with no parent, and passes the
 * result to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belmebex.kanjilookup.R;

/**
 * Holds the views of activity_kanji_detail.
 */
public final class ActivityKanjiDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView detailRecyclerView;

  @NonNull
  public final FrameLayout detailAdViewContainer;

  private ActivityKanjiDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView detailRecyclerView, @NonNull FrameLayout detailAdViewContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.detailRecyclerView = detailRecyclerView;
    this.detailAdViewContainer = detailAdViewContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKanjiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's own layout attributes are not turned into layout
    // params here.
    return bind(inflater.inflate(R.layout.activity_kanji_detail, null, false));
  }

  @NonNull
  public static ActivityKanjiDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.toolbar;
      // findViewById on the root also matches the root itself, unlike
      // ViewBindings.findChildViewById in the other bindings, which searches only the root's
      // children.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.detail_recycler_view;
      RecyclerView detailRecyclerView = rootView.findViewById(id);
      if (detailRecyclerView == null) {
        break missingId;
      }

      id = R.id.detailAdViewContainer;
      FrameLayout detailAdViewContainer = rootView.findViewById(id);
      if (detailAdViewContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, and any other root throws
      // ClassCastException rather than the missing-view error.
      return new ActivityKanjiDetailBinding((LinearLayout) rootView, toolbar, detailRecyclerView,
          detailAdViewContainer);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
