/*
 * Inflates the pin pad property screen and binds its nine named views: a greeting and a live date
 * title, a background image, a divider, three touch-aware lists for sections, lower sections and
 * active deliveries, a label for active deliveries, and the scroll view around them. inflate
 * builds the tree and hands it to bind, which looks up each view by id and builds the holder only
 * when all nine were found. Unlike the other screens in this package, the layout has no back
 * button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

import solvomex.core.framework.views.RenderedTextClock;
import solvomex.core.framework.views.TouchAwareRecyclerView;
import solvomex.core.framework.views.nestedscrollview.SmoothScrollNestedScrollView;

public final class PinPadPropertyBinding {
  private final ConstraintLayout rootView;

  public final TextView activeDeliveries;

  public final RenderedTextClock dateTitle;

  /**
   * Declared as a plain View, so any class of view carrying the divider id satisfies the lookup.
   */
  public final View divider;

  public final TextView greetingTitle;

  public final ImageView pinPadBackground;

  public final TouchAwareRecyclerView recyclerViewActiveDeliveries;

  public final TouchAwareRecyclerView recyclerViewSections;

  public final TouchAwareRecyclerView recyclerViewSectionsBottom;

  public final SmoothScrollNestedScrollView scrollView;

  private PinPadPropertyBinding(ConstraintLayout rootView,
      TextView activeDeliveries, RenderedTextClock dateTitle,
      View divider, TextView greetingTitle, ImageView pinPadBackground,
      TouchAwareRecyclerView recyclerViewActiveDeliveries,
      TouchAwareRecyclerView recyclerViewSections,
      TouchAwareRecyclerView recyclerViewSectionsBottom,
      SmoothScrollNestedScrollView scrollView) {
    this.rootView = rootView;
    this.activeDeliveries = activeDeliveries;
    this.dateTitle = dateTitle;
    this.divider = divider;
    this.greetingTitle = greetingTitle;
    this.pinPadBackground = pinPadBackground;
    this.recyclerViewActiveDeliveries = recyclerViewActiveDeliveries;
    this.recyclerViewSections = recyclerViewSections;
    this.recyclerViewSectionsBottom = recyclerViewSectionsBottom;
    this.scrollView = scrollView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller is responsible for adding the root
   * to the window or container.
   */
  public static PinPadPropertyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PinPadPropertyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; when attachToParent is true, the root is
    // added below, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.fragment_pin_pad_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinPadPropertyBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order starts with activeDeliveries and ends with scrollView, and only the first missing
    // id is reported; with dateTitle and scrollView both absent, the message names dateTitle.
    missingId: {
      id = R.id.activeDeliveries;
      TextView activeDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (activeDeliveries == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      // The custom clock, list and scroll view types must match exactly what the layout declares
      // under these ids; a plain TextView under dateTitle would throw a ClassCastException here
      // rather than be reported as missing.
      RenderedTextClock dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.greetingTitle;
      TextView greetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (greetingTitle == null) {
        break missingId;
      }

      id = R.id.pinPadBackground;
      ImageView pinPadBackground = ViewBindings.findChildViewById(rootView, id);
      if (pinPadBackground == null) {
        break missingId;
      }

      id = R.id.recyclerViewActiveDeliveries;
      // The three list lookups are separate ids, so the sections, lower sections and active
      // deliveries lists each need their own entry in the layout.
      TouchAwareRecyclerView recyclerViewActiveDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActiveDeliveries == null) {
        break missingId;
      }

      id = R.id.recyclerViewSections;
      TouchAwareRecyclerView recyclerViewSections = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSections == null) {
        break missingId;
      }

      id = R.id.recyclerViewSectionsBottom;
      TouchAwareRecyclerView recyclerViewSectionsBottom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSectionsBottom == null) {
        break missingId;
      }

      id = R.id.scrollView;
      SmoothScrollNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws a ClassCastException.
      return new PinPadPropertyBinding((ConstraintLayout) rootView, activeDeliveries, dateTitle,
          divider, greetingTitle, pinPadBackground, recyclerViewActiveDeliveries,
          recyclerViewSections, recyclerViewSectionsBottom, scrollView);
    }
    // Turns the id held at the failed lookup into its resource name, such as
    // package:id/scrollView, for the message of the NullPointerException that follows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
