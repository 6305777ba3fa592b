/*
 * Binds the dialog_door_alert layout to typed view references. inflate builds the view tree from
 * that layout and hands its root to bind. bind looks up seven required descendants by id and
 * either returns an instance holding them or throws. The constructor is private, so instances come
 * only from inflate or bind, and callers reach the tree through getRoot and the public final
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class DoorAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.close, so the field name and the layout id differ; contentText and headerText
   * likewise come from R.id.content and R.id.header.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton confirmationButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView newLabel;

  @NonNull
  public final ImageView smartAlertsImageView;

  private DoorAlertBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
      @NonNull MaterialButton confirmationButton, @NonNull TextView contentText,
      @NonNull TextView headerText, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView newLabel, @NonNull ImageView smartAlertsImageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmationButton = confirmationButton;
    this.contentText = contentText;
    this.headerText = headerText;
    this.nestedScrollView = nestedScrollView;
    this.newLabel = newLabel;
    this.smartAlertsImageView = smartAlertsImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, cast to ConstraintLayout; every public field is a
    // descendant of it.
    return rootView;
  }

  @NonNull
  public static DoorAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root itself rather
    // than the parent, which bind needs; a non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.dialog_door_alert, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both close and header are missing, only close is named
      // in the exception.
      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmationButton;
      MaterialButton confirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newLabel;
      TextView newLabel = ViewBindings.findChildViewById(rootView, id);
      if (newLabel == null) {
        break missingId;
      }

      id = R.id.smartAlertsImageView;
      ImageView smartAlertsImageView = ViewBindings.findChildViewById(rootView, id);
      if (smartAlertsImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it is
      // reached only after all seven lookups succeed.
      return new DoorAlertBinding((ConstraintLayout) rootView, closeButton, confirmationButton,
          contentText, headerText, nestedScrollView, newLabel, smartAlertsImageView);
    }
    // id still holds the lookup that failed, so the resource name, in the form package:id/name,
    // identifies that view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
