/*
 * Wraps the inflated hub-sell dialog layout and holds direct references to its back button, title
 * and details text views, scroll container and factory-reset button. Callers either use inflate,
 * which inflates the layout and then calls bind, or pass an already inflated view straight to
 * bind. bind looks up each child by id and throws if any one is absent, so an instance exists only
 * when all five views were found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

/**
 * A view binding for the {@code dialog_hub_sell} layout.
 */
public final class DialogHubSellBinding {

    public final ImageButton backButton;

    public final TextView detailsTextView;

    public final MaterialButton factoryResetHubButton;

    public final NestedScrollView nestedScrollView;

    public final TextView titleTextView;

    /**
     * The view passed to bind, cast to ConstraintLayout. getRoot returns it, and it is the whole
     * layout rather than one of its children.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which has already checked each view for null.
     */
    private DialogHubSellBinding(ConstraintLayout rootView, ImageButton backButton,
          TextView detailsTextView, MaterialButton factoryResetHubButton,
          NestedScrollView nestedScrollView, TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.detailsTextView = detailsTextView;
    this.factoryResetHubButton = factoryResetHubButton;
    this.nestedScrollView = nestedScrollView;
    this.titleTextView = titleTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogHubSellBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the throw below and skips the remaining lookups.
    // Only the first missing id in this order is reported.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.detailsTextView;
      TextView detailsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.factoryResetHubButton;
      MaterialButton factoryResetHubButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (factoryResetHubButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. This throws ClassCastException if the layout's
      // top-level view is not a ConstraintLayout.
      return new DialogHubSellBinding((ConstraintLayout) rootView, backButton, detailsTextView,
          factoryResetHubButton, nestedScrollView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DialogHubSellBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root is never attached to anything.
    return inflate(inflater, null, false);
  }

  public static DialogHubSellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root; parent only supplies layout
    // params. Attaching happens by hand below, and a true attachToParent needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.dialog_hub_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
