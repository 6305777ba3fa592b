/*
 * Wraps the side menu drawer layout, whose root is a DrawerLayout holding a NavigationView plus
 * logout and version views. The inflate overloads create the layout and hand its root to bind.
 * bind checks four children by id and throws, naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import fennezo.solvomex.R;

import androidx.viewbinding.ViewBindings;

public final class SideMenuDrawerBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView, because bind uses the root directly rather than searching for it.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView versionTextView;

  private SideMenuDrawerBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer,
      @NonNull TextView logoutButton, @NonNull ImageView logoutIcon, @NonNull NavigationView navView,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.logoutButton = logoutButton;
    this.logoutIcon = logoutIcon;
    this.navView = navView;
    this.versionTextView = versionTextView;
  }

  @NonNull
  public DrawerLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SideMenuDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the drawer itself, not the parent. The
    // parent only contributes layout params, and attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.side_menu_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuDrawerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a DrawerLayout throws ClassCastException
      // instead of reporting a missing id.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.logoutButton;
      TextView logoutButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.logoutIcon;
      ImageView logoutIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      // The field is navView but the id looked up is nav_view, and an error message would name the
      // id.
      id = R.id.nav_view;
      NavigationView navView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      return new SideMenuDrawerBinding((DrawerLayout) rootView, drawer, logoutButton, logoutIcon,
          navView, versionTextView);
    }
    // Reached only through a break, with id holding the first of the four ids that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
