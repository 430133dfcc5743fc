/*
 * Binds a single list row whose layout root is itself the TextView, so the binding's listItemText
 * and getRoot are the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belmebex.kanjilookup.R;

public final class ListItemBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listItemText;

  private ListItemBinding(@NonNull TextView rootView, @NonNull TextView listItemText) {
    this.rootView = rootView;
    this.listItemText = listItemText;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // The explicit guard throws NullPointerException with the message rootView; a non-null root
    // that is not a TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView listItemText = (TextView) rootView;

    return new ListItemBinding((TextView) rootView, listItemText);
  }
}
