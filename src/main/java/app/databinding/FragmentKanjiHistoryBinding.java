/*
 * Wraps the history screen's inflated views: inflate builds the history layout, and bind casts its
 * root and looks up the single list view by id. The root doubles as historyLayout, so that field
 * and getRoot point to the same ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.R;

public final class FragmentKanjiHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final ListView historyListView;

  private FragmentKanjiHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout historyLayout, @NonNull ListView historyListView) {
    this.rootView = rootView;
    this.historyLayout = historyLayout;
    this.historyListView = historyListView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanjiHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kanji_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanjiHistoryBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, and a root of another type throws ClassCastException
    // before the list check runs.
    ConstraintLayout historyLayout = (ConstraintLayout) rootView;

    ListView historyListView = ViewBindings.findChildViewById(rootView, R.id.history_listview);
    if (historyListView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.history_listview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentKanjiHistoryBinding((ConstraintLayout) rootView, historyLayout,
        historyListView);
  }
}
