/*
 * Inflates the lock type selection layout and binds its ten named views, among them two card
 * buttons for the glue and pin pad lock choices with their labels. inflate creates the tree and
 * passes it to bind, which looks up each id in order and builds the holder only if every lookup
 * succeeded. On the first missing view, bind throws with that view's resource name instead of
 * returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

public final class LockRegistrationLockTypeSelectionBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  public final CardView glueLockButton;

  public final TextView glueLockLabel;

  public final TextView headerLabel;

  public final RelativeLayout inputArea;

  public final ImageView pinPadImageView;

  public final CardView pinPadLockButton;

  public final TextView pinPadLockLabel;

  public final TextView pinPadLockMessage;

  public final TextView roleTextView;

  private LockRegistrationLockTypeSelectionBinding(ConstraintLayout rootView,
      ImageButton backButton, CardView glueLockButton,
      TextView glueLockLabel, TextView headerLabel,
      RelativeLayout inputArea, ImageView pinPadImageView,
      CardView pinPadLockButton, TextView pinPadLockLabel,
      TextView pinPadLockMessage, TextView roleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.glueLockButton = glueLockButton;
    this.glueLockLabel = glueLockLabel;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.pinPadImageView = pinPadImageView;
    this.pinPadLockButton = pinPadLockButton;
    this.pinPadLockLabel = pinPadLockLabel;
    this.pinPadLockMessage = pinPadLockMessage;
    this.roleTextView = roleTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds the returned root to a container
   * and the root's own layout params are not applied.
   */
  public static LockRegistrationLockTypeSelectionBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LockRegistrationLockTypeSelectionBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it instead when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_lock_registration_lock_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LockRegistrationLockTypeSelectionBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ten ids are checked in the order below, and the message names only the first one missing.
    // For example, with both pinPadLockLabel and roleTextView absent it reports pinPadLockLabel.
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.glueLockButton;
      // The generic lookup adopts the declared type, so a view with this id that is not a CardView
      // throws a ClassCastException here rather than being treated as missing.
      CardView glueLockButton = ViewBindings.findChildViewById(rootView, id);
      if (glueLockButton == null) {
        break missingId;
      }

      id = R.id.glueLockLabel;
      TextView glueLockLabel = ViewBindings.findChildViewById(rootView, id);
      if (glueLockLabel == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.inputArea;
      RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.pinPadImageView;
      ImageView pinPadImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinPadImageView == null) {
        break missingId;
      }

      id = R.id.pinPadLockButton;
      CardView pinPadLockButton = ViewBindings.findChildViewById(rootView, id);
      if (pinPadLockButton == null) {
        break missingId;
      }

      id = R.id.pinPadLockLabel;
      TextView pinPadLockLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinPadLockLabel == null) {
        break missingId;
      }

      id = R.id.pinPadLockMessage;
      TextView pinPadLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinPadLockMessage == null) {
        break missingId;
      }

      id = R.id.roleTextView;
      TextView roleTextView = ViewBindings.findChildViewById(rootView, id);
      if (roleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after all ten lookups passed, so
      // a root of another class is only detected once every child exists.
      return new LockRegistrationLockTypeSelectionBinding((ConstraintLayout) rootView, backButton,
          glueLockButton, glueLockLabel, headerLabel, inputArea, pinPadImageView, pinPadLockButton,
          pinPadLockLabel, pinPadLockMessage, roleTextView);
    }
    // The id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name such as package:id/roleTextView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
