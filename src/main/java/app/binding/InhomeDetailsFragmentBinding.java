/*
 * Collects the views of the fragment_inhome_details layout into final fields, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up each required child by id and fails fast, naming the first id it cannot
 * find. The resulting binding never changes after construction, and getRoot returns the inflated
 * root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fennezo.solvomex.R;

public final class InhomeDetailsFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * Same object as the root view: bind casts rootView itself instead of looking up a child, so
   * changes to one show on the other.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private InhomeDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout helpLayout, @NonNull ImageView photo, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.contentLayout = contentLayout;
    this.helpLayout = helpLayout;
    this.photo = photo;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params written on the layout's root are not applied, and the view
   * is returned detached.
   */
  @NonNull
  public static InhomeDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InhomeDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only supplies layout params, and attaching is done
    // by hand below so that bind always receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_inhome_details, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InhomeDetailsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing lookup. When
    // several views are missing, only the first in this order (back, helpLayout, photo, tabLayout,
    // viewPager) is reported.
    missingId: {
      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // If the layout's root is some other type, this cast throws ClassCastException before any
      // NullPointerException below.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.helpLayout;
      LinearLayout helpLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new InhomeDetailsFragmentBinding((ConstraintLayout) rootView, back, contentLayout,
          helpLayout, photo, tabLayout, viewPager);
    }
    // Reached only after a break. getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
