/*
 * Holds typed references to the twenty-three child views of a layout that contains a
 * PinPadDeliverySaveView, plus its ConstraintLayout root. Only bind is offered, so the caller
 * inflates the layout itself and passes the resulting root. bind looks up each child by id in a
 * fixed order and stops at the first one that is null, throwing a NullPointerException with that
 * id's resource name. Otherwise it passes all of them to the private constructor. A binding that
 * exists therefore has every field set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.vipulasri.ticketview.TicketView;

import fennezo.solvomex.R;

import solvomex.features.home.pinpad.PinPadDeliverySaveView;

@SuppressWarnings("all")
public final class PinPadDeliveryBinding {
  /**
   * Unlike the public fields, it is private. getRoot is the only way to reach it, and it returns
   * the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView andLabel;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final TextView betweenLabel;

  @NonNull
  public final ImageView chevronImageView;

  @NonNull
  public final TextView deliveryDateLabel;

  @NonNull
  public final TextView deliveryDateText;

  @NonNull
  public final TextView deliveryStateText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final RelativeLayout lockSelectionLayout;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final RelativeLayout pinLayout;

  @NonNull
  public final View pinPadNavigatorOverlayView;

  @NonNull
  public final PinPadDeliverySaveView pinPadView;

  @NonNull
  public final ImageView rightArrowImageView;

  @NonNull
  public final TextView selectedLockName;

  @NonNull
  public final TextView senderLabel;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TicketView ticketView;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final RelativeLayout toLayout;

  @NonNull
  public final TextView toText;

  /**
   * Private, so a binding is made only by bind, once all twenty-three lookups have returned
   * non-null views. Argument order must match the call in bind: many neighbouring parameters share
   * the type TextView, so a swap would still compile.
   */
  private PinPadDeliveryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView andLabel,
      @NonNull MaterialButton approveButton, @NonNull TextView betweenLabel,
      @NonNull ImageView chevronImageView, @NonNull TextView deliveryDateLabel,
      @NonNull TextView deliveryDateText, @NonNull TextView deliveryStateText,
      @NonNull TextView endTimeText, @NonNull ImageView locationImageView,
      @NonNull RelativeLayout lockSelectionLayout, @NonNull ImageView photoImageView,
      @NonNull RelativeLayout pinLayout, @NonNull View pinPadNavigatorOverlayView,
      @NonNull PinPadDeliverySaveView pinPadView, @NonNull ImageView rightArrowImageView,
      @NonNull TextView selectedLockName, @NonNull TextView senderLabel,
      @NonNull TextView senderText, @NonNull TextView startTimeText,
      @NonNull TicketView ticketView, @NonNull TextView toLabel, @NonNull RelativeLayout toLayout,
      @NonNull TextView toText) {
    this.rootView = rootView;
    this.andLabel = andLabel;
    this.approveButton = approveButton;
    this.betweenLabel = betweenLabel;
    this.chevronImageView = chevronImageView;
    this.deliveryDateLabel = deliveryDateLabel;
    this.deliveryDateText = deliveryDateText;
    this.deliveryStateText = deliveryStateText;
    this.endTimeText = endTimeText;
    this.locationImageView = locationImageView;
    this.lockSelectionLayout = lockSelectionLayout;
    this.photo = photoImageView;
    this.pinLayout = pinLayout;
    this.pinPadNavigatorOverlayView = pinPadNavigatorOverlayView;
    this.pinPadView = pinPadView;
    this.rightArrowImageView = rightArrowImageView;
    this.selectedLockName = selectedLockName;
    this.senderLabel = senderLabel;
    this.senderText = senderText;
    this.startTimeText = startTimeText;
    this.ticketView = ticketView;
    this.toLabel = toLabel;
    this.toLayout = toLayout;
    this.toText = toText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a root that is already inflated. Each lookup searches under it, and no inflation happens
   * here.
   */
  @NonNull
  public static PinPadDeliveryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Order matters only for the error. With both senderText and toText absent, the check for
    // senderText runs first, and its name appears in the message.
    missingId: {
      id = R.id.andLabel;
      TextView andLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (andLabel == null) {
        break missingId;
      }

      id = R.id.approveButton;
      MaterialButton approveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.betweenLabel;
      TextView betweenLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (betweenLabel == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevronImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevronImageView == null) {
        break missingId;
      }

      id = R.id.deliveryDateLabel;
      TextView deliveryDateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLabel == null) {
        break missingId;
      }

      id = R.id.deliveryDateText;
      TextView deliveryDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateText == null) {
        break missingId;
      }

      id = R.id.deliveryState;
      TextView deliveryStateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryStateText == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      TextView endTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.locationImageView;
      ImageView locationImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.lockSelectionLayout;
      RelativeLayout lockSelectionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (lockSelectionLayout == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.pinLayout;
      RelativeLayout pinLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.pinPadNavigatorOverlayView;
      View pinPadNavigatorOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (pinPadNavigatorOverlayView == null) {
        break missingId;
      }

      id = R.id.pin_pad_delivery_save_view;
      // A view of another class under this id throws ClassCastException here rather than the
      // missing-view error.
      PinPadDeliverySaveView pinPadView = (PinPadDeliverySaveView) ViewBindings.findChildViewById(rootView, id);
      if (pinPadView == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrowImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImageView == null) {
        break missingId;
      }

      id = R.id.selectedLockName;
      TextView selectedLockName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedLockName == null) {
        break missingId;
      }

      id = R.id.senderLabel;
      TextView senderLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (senderLabel == null) {
        break missingId;
      }

      id = R.id.senderText;
      TextView senderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      TextView startTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.ticketView;
      TicketView ticketView = (TicketView) ViewBindings.findChildViewById(rootView, id);
      if (ticketView == null) {
        break missingId;
      }

      id = R.id.toLabel;
      TextView toLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.toLayout;
      RelativeLayout toLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toLayout == null) {
        break missingId;
      }

      id = R.id.toText;
      TextView toText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toText == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only when every child was found.
      return new PinPadDeliveryBinding((ConstraintLayout) rootView, andLabel, approveButton,
          betweenLabel, chevronImageView, deliveryDateLabel, deliveryDateText, deliveryStateText,
          endTimeText, locationImageView, lockSelectionLayout, photoImageView, pinLayout,
          pinPadNavigatorOverlayView, pinPadView, rightArrowImageView, selectedLockName, senderLabel,
          senderText, startTimeText, ticketView, toLabel, toLayout, toText);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
