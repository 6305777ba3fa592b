/*
 * Holds a typed, non-null reference to each view of the dialog_delivery_approval layout, so
 * callers use fields instead of repeated lookups. The inflate overloads inflate the layout and
 * hand its root to bind. bind finds each child by id in a fixed order, builds a nested
 * PinPadDeliveryBinding for the activeDeliveryTicket view and passes everything to the private
 * constructor. A returned binding therefore has every field set once and non-null; if any child is
 * absent, bind throws instead of returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import androidx.viewbinding.ViewBindings;

public final class DeliveryApprovalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding that PinPadDeliveryBinding.bind built from the view with id
   * activeDeliveryTicket, not that view itself.
   */
  @NonNull
  public final PinPadDeliveryBinding activeDeliveryTicket;

  @NonNull
  public final RelativeLayout activeDeliveryTicketLayout;

  @NonNull
  public final LinearLayout approveLayout;

  @NonNull
  public final TextView approveSubTitle;

  @NonNull
  public final TextView approveTitle;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final LinearLayout rejectLayout;

  @NonNull
  public final TextView rejectSubTitle;

  @NonNull
  public final TextView rejectTitle;

  /**
   * Not a separate child: bind assigns the root view itself here, so contentLayout and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView upgradeTextView;

  /**
   * Private, so bind is the only way to build an instance, and by then every argument has already
   * been checked for null.
   */
  private DeliveryApprovalBinding(@NonNull ConstraintLayout rootView,
      @NonNull PinPadDeliveryBinding activeDeliveryTicket,
      @NonNull RelativeLayout activeDeliveryTicketLayout, @NonNull LinearLayout approveLayout,
      @NonNull TextView approveSubTitle, @NonNull TextView approveTitle,
      @NonNull MaterialButton confirmButton, @NonNull MaterialButton finishButton,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton rejectButton, @NonNull LinearLayout rejectLayout,
      @NonNull TextView rejectSubTitle, @NonNull TextView rejectTitle,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView title,
      @NonNull TextView upgradeTextView) {
    this.rootView = rootView;
    this.activeDeliveryTicket = activeDeliveryTicket;
    this.activeDeliveryTicketLayout = activeDeliveryTicketLayout;
    this.approveLayout = approveLayout;
    this.approveSubTitle = approveSubTitle;
    this.approveTitle = approveTitle;
    this.confirmButton = confirmButton;
    this.finishButton = finishButton;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rejectButton = rejectButton;
    this.rejectLayout = rejectLayout;
    this.rejectSubTitle = rejectSubTitle;
    this.rejectTitle = rejectTitle;
    this.contentLayout = contentLayout;
    this.title = title;
    this.upgradeTextView = upgradeTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-made layout params, and the caller must add
    // it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent. The parent, when given, still supplies layout params, and the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.dialog_delivery_approval, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryApprovalBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed; only full success returns from inside it. For example, if approveTitle and
    // rejectTitle are both absent, the break happens at approveTitle, so its name is the one
    // reported.
    missingId: {
      id = R.id.activeDeliveryTicket;
      View activeDeliveryTicket = ViewBindings.findChildViewById(rootView, id);
      if (activeDeliveryTicket == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups, so
      // an exception it raises surfaces ahead of any later missing view.
      PinPadDeliveryBinding binding_activeDeliveryTicket = PinPadDeliveryBinding.bind(activeDeliveryTicket);

      id = R.id.activeDeliveryTicketLayout;
      // If a view has the right id but another class, this cast throws ClassCastException rather
      // than the missing-view message.
      RelativeLayout activeDeliveryTicketLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (activeDeliveryTicketLayout == null) {
        break missingId;
      }

      id = R.id.approveLayout;
      LinearLayout approveLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (approveLayout == null) {
        break missingId;
      }

      id = R.id.approveSubTitle;
      TextView approveSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (approveSubTitle == null) {
        break missingId;
      }

      id = R.id.approveTitle;
      TextView approveTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (approveTitle == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.finishButton;
      MaterialButton finishButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      MaterialButton rejectButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.rejectLayout;
      LinearLayout rejectLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rejectLayout == null) {
        break missingId;
      }

      id = R.id.rejectSubTitle;
      TextView rejectSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rejectSubTitle == null) {
        break missingId;
      }

      id = R.id.rejectTitle;
      TextView rejectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rejectTitle == null) {
        break missingId;
      }

      // Needs no lookup, since the root itself is the content layout. This cast throws
      // ClassCastException when bind gets a root that is not a ConstraintLayout, even if every
      // earlier child was found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upgradeTextView;
      TextView upgradeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeTextView == null) {
        break missingId;
      }

      return new DeliveryApprovalBinding((ConstraintLayout) rootView, binding_activeDeliveryTicket,
          activeDeliveryTicketLayout, approveLayout, approveSubTitle, approveTitle, confirmButton,
          finishButton, nestedScrollView, progressBar, rejectButton, rejectLayout, rejectSubTitle,
          rejectTitle, contentLayout, title, upgradeTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in the
    // form package:id/entry, so the message ends in id/title when the title lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
