/*
 * Gives typed, ready-made access to the views of the fragment_inhome_details_information layout,
 * so callers use fields instead of repeated lookups. A caller either uses an inflate method, which
 * builds the view tree from that layout and passes its root to bind, or calls bind on a tree it
 * already has. bind first casts the root to ConstraintLayout, then resolves each id in a fixed
 * order. It stops at the first id that has no view and throws with that id's resource name. Only
 * when every lookup succeeds does it call the private constructor, which stores the results in
 * final fields, with the root serving as both rootView and container.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

/**
 * The constructor is private, so bind, called directly or through inflate, is the only way to get
 * an instance. Every field is final and set once, so a binding never changes which views it refers
 * to.
 */
public final class InhomeDetailsInformationBinding {
  /**
   * Returned by getRoot. It is the same object as container, because bind passes the cast root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so container and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton contactGlueButton;

  /**
   * The contact number, delivery date, delivery time, door, from, order number, status and to rows
   * each have three fields: a label TextView, a RelativeLayout named for the row, and a value
   * TextView. Label and value fields drop the TextView suffix of their ids, so contactNumberLabel
   * comes from R.id.contactNumberLabelTextView; statusTextView is the one that keeps it.
   */
  @NonNull
  public final TextView contactNumberLabel;

  @NonNull
  public final RelativeLayout contactNumberLayout;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final TextView deliveryDateLabel;

  @NonNull
  public final RelativeLayout deliveryDateLayout;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final LinearLayout deliveryDetailsLayout;

  @NonNull
  public final NestedScrollView deliveryDetailsScrollView;

  @NonNull
  public final TextView deliveryTimeLabel;

  @NonNull
  public final RelativeLayout deliveryTimeLayout;

  @NonNull
  public final TextView deliveryTime;

  @NonNull
  public final TextView doorLabel;

  @NonNull
  public final RelativeLayout doorLayout;

  @NonNull
  public final TextView door;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final RelativeLayout fromLayout;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView orderNumberLabel;

  @NonNull
  public final RelativeLayout orderNumberLayout;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The revoke access group does not follow the row pattern: it has a header, a layout, a message
   * and revokeButton. Each is looked up separately, so any one of them missing makes bind fail.
   */
  @NonNull
  public final TextView revokeAccessHeader;

  @NonNull
  public final RelativeLayout revokeAccessLayout;

  @NonNull
  public final TextView revokeAccessMessage;

  @NonNull
  public final MaterialButton revokeButton;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final RelativeLayout statusLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final RelativeLayout toLayout;

  @NonNull
  public final TextView to;

  @NonNull
  public final MaterialButton watchDeliveryButton;

  private InhomeDetailsInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialButton contactGlueButton,
      @NonNull TextView contactNumberLabel, @NonNull RelativeLayout contactNumberLayout,
      @NonNull TextView contactNumber, @NonNull TextView deliveryDateLabel,
      @NonNull RelativeLayout deliveryDateLayout, @NonNull TextView deliveryDate,
      @NonNull LinearLayout deliveryDetailsLayout,
      @NonNull NestedScrollView deliveryDetailsScrollView, @NonNull TextView deliveryTimeLabel,
      @NonNull RelativeLayout deliveryTimeLayout, @NonNull TextView deliveryTime,
      @NonNull TextView doorLabel, @NonNull RelativeLayout doorLayout, @NonNull TextView door,
      @NonNull TextView fromLabel, @NonNull RelativeLayout fromLayout, @NonNull TextView from,
      @NonNull TextView orderNumberLabel, @NonNull RelativeLayout orderNumberLayout,
      @NonNull TextView orderNumber, @NonNull ProgressBar progressBar,
      @NonNull TextView revokeAccessHeader, @NonNull RelativeLayout revokeAccessLayout,
      @NonNull TextView revokeAccessMessage, @NonNull MaterialButton revokeButton,
      @NonNull TextView statusLabel, @NonNull RelativeLayout statusLayout, @NonNull TextView status,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView toLabel,
      @NonNull RelativeLayout toLayout, @NonNull TextView to,
      @NonNull MaterialButton watchDeliveryButton) {
    this.rootView = rootView;
    this.container = container;
    this.contactGlueButton = contactGlueButton;
    this.contactNumberLabel = contactNumberLabel;
    this.contactNumberLayout = contactNumberLayout;
    this.contactNumber = contactNumber;
    this.deliveryDateLabel = deliveryDateLabel;
    this.deliveryDateLayout = deliveryDateLayout;
    this.deliveryDate = deliveryDate;
    this.deliveryDetailsLayout = deliveryDetailsLayout;
    this.deliveryDetailsScrollView = deliveryDetailsScrollView;
    this.deliveryTimeLabel = deliveryTimeLabel;
    this.deliveryTimeLayout = deliveryTimeLayout;
    this.deliveryTime = deliveryTime;
    this.doorLabel = doorLabel;
    this.doorLayout = doorLayout;
    this.door = door;
    this.fromLabel = fromLabel;
    this.fromLayout = fromLayout;
    this.from = from;
    this.orderNumberLabel = orderNumberLabel;
    this.orderNumberLayout = orderNumberLayout;
    this.orderNumber = orderNumber;
    this.progressBar = progressBar;
    this.revokeAccessHeader = revokeAccessHeader;
    this.revokeAccessLayout = revokeAccessLayout;
    this.revokeAccessMessage = revokeAccessMessage;
    this.revokeButton = revokeButton;
    this.statusLabel = statusLabel;
    this.statusLayout = statusLayout;
    // The only assignment whose parameter name differs from its field: the value found at
    // R.id.statusTextView arrives as status.
    this.statusTextView = status;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toLabel = toLabel;
    this.toLayout = toLayout;
    this.to = to;
    this.watchDeliveryButton = watchDeliveryButton;
  }

  /**
   * Returns the view given to bind, which for the inflate paths is the layout's own root, never
   * the parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout root's layout_ attributes get no parent to produce layout params
   * from, and the tree stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static InhomeDetailsInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when the caller wants attachment. The parent then only
   * supplies layout params, inflate returns the layout's root rather than the parent, and bind
   * always sees that root.
   */
  @NonNull
  public static InhomeDetailsInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inhome_details_information, parent, false);
    // Attachment goes through addView on parent, so a caller passing attachToParent true must also
    // pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root with every listed id somewhere below it. The lookups run in the
   * order written, so the reported id is the earliest missing one in that order, even when several
   * are missing.
   */
  @NonNull
  public static InhomeDetailsInformationBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another class throws ClassCastException
      // before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.contactGlueButton;
      // findChildViewById searches the children of rootView and their descendants and returns null
      // when none has the id. Its generic result is cast to the local's declared type, so a view
      // with the right id but an unrelated class throws ClassCastException here rather than the
      // missing-view error.
      MaterialButton contactGlueButton = ViewBindings.findChildViewById(rootView, id);
      if (contactGlueButton == null) {
        break missingId;
      }

      id = R.id.contactNumberLabelTextView;
      TextView contactNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberLabel == null) {
        break missingId;
      }

      id = R.id.contactNumberLayout;
      RelativeLayout contactNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberLayout == null) {
        break missingId;
      }

      // Suppose this lookup returns null after the three before it succeeded. id already equals
      // R.id.contactNumberTextView, the break skips all later lookups, and the thrown message
      // names contactNumberTextView.
      id = R.id.contactNumberTextView;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.deliveryDateLabelTextView;
      TextView deliveryDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLabel == null) {
        break missingId;
      }

      id = R.id.deliveryDateLayout;
      RelativeLayout deliveryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLayout == null) {
        break missingId;
      }

      id = R.id.deliveryDateTextView;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.deliveryDetailsLayout;
      LinearLayout deliveryDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsLayout == null) {
        break missingId;
      }

      id = R.id.deliveryDetailsScrollView;
      NestedScrollView deliveryDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsScrollView == null) {
        break missingId;
      }

      id = R.id.deliveryTimeLabelTextView;
      TextView deliveryTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeLabel == null) {
        break missingId;
      }

      id = R.id.deliveryTimeLayout;
      RelativeLayout deliveryTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeLayout == null) {
        break missingId;
      }

      id = R.id.deliveryTimeTextView;
      TextView deliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTime == null) {
        break missingId;
      }

      id = R.id.doorLabelTextView;
      TextView doorLabel = ViewBindings.findChildViewById(rootView, id);
      if (doorLabel == null) {
        break missingId;
      }

      id = R.id.doorLayout;
      RelativeLayout doorLayout = ViewBindings.findChildViewById(rootView, id);
      if (doorLayout == null) {
        break missingId;
      }

      id = R.id.doorTextView;
      TextView door = ViewBindings.findChildViewById(rootView, id);
      if (door == null) {
        break missingId;
      }

      id = R.id.fromLabelTextView;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.fromLayout;
      RelativeLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.fromTextView;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.orderNumberLabelTextView;
      TextView orderNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLabel == null) {
        break missingId;
      }

      id = R.id.orderNumberLayout;
      RelativeLayout orderNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLayout == null) {
        break missingId;
      }

      id = R.id.orderNumberTextView;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      // R.id.progressBar and several other ids are also used by other layouts in this package. The
      // lookup only searches below this rootView, so another screen's view with the same id is
      // never picked up.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.revokeAccessHeaderTextView;
      TextView revokeAccessHeader = ViewBindings.findChildViewById(rootView, id);
      if (revokeAccessHeader == null) {
        break missingId;
      }

      id = R.id.revokeAccessLayout;
      RelativeLayout revokeAccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (revokeAccessLayout == null) {
        break missingId;
      }

      id = R.id.revokeAccessMessageTextView;
      TextView revokeAccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (revokeAccessMessage == null) {
        break missingId;
      }

      id = R.id.revokeButton;
      MaterialButton revokeButton = ViewBindings.findChildViewById(rootView, id);
      if (revokeButton == null) {
        break missingId;
      }

      id = R.id.statusLabelTextView;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // The local is called status, though both its id and its field are statusTextView.
      id = R.id.statusTextView;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is found as a descendant like the other views; it is not the root,
      // which must be the ConstraintLayout cast above.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toLabelTextView;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.toLayout;
      RelativeLayout toLayout = ViewBindings.findChildViewById(rootView, id);
      if (toLayout == null) {
        break missingId;
      }

      id = R.id.toTextView;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.watchDeliveryButton;
      MaterialButton watchDeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (watchDeliveryButton == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups returned non-null. rootView is cast again here
      // and passed alongside container, so the first two constructor slots receive the same
      // object.
      return new InhomeDetailsInformationBinding((ConstraintLayout) rootView, container,
          contactGlueButton, contactNumberLabel, contactNumberLayout, contactNumber,
          deliveryDateLabel, deliveryDateLayout, deliveryDate, deliveryDetailsLayout,
          deliveryDetailsScrollView, deliveryTimeLabel, deliveryTimeLayout, deliveryTime,
          doorLabel, doorLayout, door, fromLabel, fromLayout, from, orderNumberLabel,
          orderNumberLayout, orderNumber, progressBar, revokeAccessHeader, revokeAccessLayout,
          revokeAccessMessage, revokeButton, statusLabel, statusLayout, status, swipeRefreshLayout,
          toLabel, toLayout, to, watchDeliveryButton);
    }
    // Each id assignment comes before its lookup, so after a break id still holds the failed id.
    // getResourceName turns it into the full package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a resource exception, so callers
    // that handle this failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
