/*
 * Binds the main search screen's drawer layout, content container, toolbar, navigation view and
 * toolbar title spinner. Unlike the other bindings here, the drawer is the layout root itself, so
 * it is both returned by getRoot and exposed as mainDrawer. Both inflate overloads end in bind,
 * which can also be used on a view inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.belmebex.kanjilookup.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Holds the views of the activity_kanji_search_main layout; mainDrawer is the root itself.
 */
public final class ActivityKanjiSearchMainBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final NavigationView navigationDrawer;

  @NonNull
  public final Spinner spinnerMainToolbarTitle;

  private ActivityKanjiSearchMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout container, @NonNull DrawerLayout mainDrawer,
      @NonNull Toolbar mainToolbar, @NonNull NavigationView navigationDrawer,
      @NonNull Spinner spinnerMainToolbarTitle) {
    this.rootView = rootView;
    this.container = container;
    this.mainDrawer = mainDrawer;
    this.mainToolbar = mainToolbar;
    this.navigationDrawer = navigationDrawer;
    this.spinnerMainToolbarTitle = spinnerMainToolbarTitle;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKanjiSearchMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKanjiSearchMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind runs on the layout root alone. When attachToParent
    // is true, parent must be non-null or the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_kanji_search_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKanjiSearchMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run container, toolbar, navigation view, then spinner, and the first null leaves id
      // naming that view for the thrown message.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No lookup is needed for the drawer, and this cast does not set id, so a root that is not a
      // DrawerLayout throws ClassCastException instead of the missing-view error.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = R.id.mainToolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.navigationDrawer;
      NavigationView navigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawer == null) {
        break missingId;
      }

      id = R.id.spinnerMainToolbarTitle;
      Spinner spinnerMainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMainToolbarTitle == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as mainDrawer.
      return new ActivityKanjiSearchMainBinding((DrawerLayout) rootView, container, mainDrawer,
          mainToolbar, navigationDrawer, spinnerMainToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
