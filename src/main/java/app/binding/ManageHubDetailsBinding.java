/*
 * Gives typed, non-null references to the views of the fragment_manage_hub_details layout. inflate
 * builds the layout and always passes the root through bind. bind resolves the children one id at
 * a time in a fixed order, leaves through a single exception path on the first failure, and hands
 * a complete set to the private constructor. That constructor takes thirty positional arguments,
 * many of the same type, so the call in bind and the parameter list must stay in the same order. A
 * binding that comes back has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import androidx.viewbinding.ViewBindings;

public final class ManageHubDetailsBinding {
  /**
   * Kept private and exposed through getRoot(); it is the very view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Holds the root view, passed to the constructor as container; it is not a separate child found
   * by id.
   */
  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ConstraintLayout connectedLockButtonLayout;

  @NonNull
  public final ConstraintLayout connectedLockLayout;

  @NonNull
  public final RelativeLayout connectedLocksLayout;

  @NonNull
  public final TextView connectedLocksTitle;

  @NonNull
  public final TextView firmwareTitle;

  @NonNull
  public final RelativeLayout firmwareVerLayout;

  @NonNull
  public final RelativeLayout firmwareVersionLayout;

  @NonNull
  public final TextView firmwareVersionTextView;

  @NonNull
  public final ConstraintLayout hubLayout;

  @NonNull
  public final TextView hubSerialNumberTitle;

  @NonNull
  public final TextView lastSeenTextView;

  /**
   * Typed as plain View, so bind applies no cast to it and accepts a view of any class with id
   * line.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView lockName;

  @NonNull
  public final ImageView lockPhoto;

  @NonNull
  public final MaterialButton pairButton;

  @NonNull
  public final TextView passwordLabelTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton resetHubButton;

  @NonNull
  public final ConstraintLayout resetHubLayout;

  @NonNull
  public final MaterialButton sellingYourHubButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView troubleshootTitle;

  @NonNull
  public final ImageView userPhotoLayout;

  @NonNull
  public final MaterialButton wifiChangeButton;

  /**
   * Many neighbouring parameters share a type, such as several TextView, ConstraintLayout and
   * MaterialButton values in a row, so a swapped argument would still compile. The call in bind
   * must keep exactly this order.
   */
  private ManageHubDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout container,
      @NonNull ImageView chevron, @NonNull ConstraintLayout connectedLockButtonLayout,
      @NonNull ConstraintLayout connectedLockLayout, @NonNull RelativeLayout connectedLocksLayout,
      @NonNull TextView connectedLocksTitle, @NonNull TextView firmwareTitle,
      @NonNull RelativeLayout firmwareVerLayout, @NonNull RelativeLayout firmwareVersionLayout,
      @NonNull TextView firmwareVersionTextView, @NonNull ConstraintLayout hubLayout,
      @NonNull TextView hubSerialNumberTitle, @NonNull TextView lastSeenTextView,
      @NonNull View line, @NonNull TextView locationName, @NonNull TextView lockName,
      @NonNull ImageView lockPhoto, @NonNull MaterialButton pairButton,
      @NonNull TextView passwordLabelTextView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton resetHubButton, @NonNull ConstraintLayout resetHubLayout,
      @NonNull MaterialButton sellingYourHubButton, @NonNull TextView statusTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView troubleshootTitle,
      @NonNull ImageView userPhotoLayout, @NonNull MaterialButton wifiChangeButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    // Field and parameter names differ here: the value passed as container is stored in
    // backgroundLayout.
    this.backgroundLayout = container;
    this.chevron = chevron;
    this.connectedLockButtonLayout = connectedLockButtonLayout;
    this.connectedLockLayout = connectedLockLayout;
    this.connectedLocksLayout = connectedLocksLayout;
    this.connectedLocksTitle = connectedLocksTitle;
    this.firmwareTitle = firmwareTitle;
    this.firmwareVerLayout = firmwareVerLayout;
    this.firmwareVersionLayout = firmwareVersionLayout;
    this.firmwareVersionTextView = firmwareVersionTextView;
    this.hubLayout = hubLayout;
    this.hubSerialNumberTitle = hubSerialNumberTitle;
    this.lastSeenTextView = lastSeenTextView;
    this.line = line;
    this.locationName = locationName;
    this.lockName = lockName;
    this.lockPhoto = lockPhoto;
    this.pairButton = pairButton;
    this.passwordLabelTextView = passwordLabelTextView;
    this.progressBar = progressBar;
    this.resetHubButton = resetHubButton;
    this.resetHubLayout = resetHubLayout;
    this.sellingYourHubButton = sellingYourHubButton;
    this.statusTextView = statusTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.troubleshootTitle = troubleshootTitle;
    this.userPhotoLayout = userPhotoLayout;
    this.wifiChangeButton = wifiChangeButton;
  }

  /**
   * This is the same object as backgroundLayout; both refer to the inflated root.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageHubDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent interprets the root's layout attributes, so the caller must
    // give the root suitable params when adding it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageHubDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. The parent, if any,
    // still supplies layout params, and the addView below attaches it, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manage_hub_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageHubDetailsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // On any null lookup the break skips the constructor call and jumps to the exception below.
    // Because id is overwritten before each lookup, it always names the one that failed.
    missingId: {
      // The backButton field is bound from the view with id back.
      id = R.id.back;
      // The cast runs before the null check: a null result passes the cast and is caught by the
      // check, while a non-null view of another class throws ClassCastException.
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is taken as is, without a lookup. If it is not a ConstraintLayout, this throws
      // ClassCastException right after the back button is found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // The connectedLockButtonLayout field is bound from the view with id connectedLockButton.
      id = R.id.connectedLockButton;
      ConstraintLayout connectedLockButtonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (connectedLockButtonLayout == null) {
        break missingId;
      }

      id = R.id.connectedLockLayout;
      ConstraintLayout connectedLockLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (connectedLockLayout == null) {
        break missingId;
      }

      id = R.id.connectedLocksLayout;
      RelativeLayout connectedLocksLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (connectedLocksLayout == null) {
        break missingId;
      }

      id = R.id.connectedLocksTitle;
      TextView connectedLocksTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectedLocksTitle == null) {
        break missingId;
      }

      id = R.id.firmwareTitle;
      TextView firmwareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firmwareTitle == null) {
        break missingId;
      }

      id = R.id.firmwareVerLayout;
      // firmwareVerLayout and firmwareVersionLayout are distinct ids, each looked up and required
      // on its own.
      RelativeLayout firmwareVerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firmwareVerLayout == null) {
        break missingId;
      }

      id = R.id.firmwareVersionLayout;
      RelativeLayout firmwareVersionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionLayout == null) {
        break missingId;
      }

      id = R.id.firmwareVersionTextView;
      TextView firmwareVersionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionTextView == null) {
        break missingId;
      }

      id = R.id.hubLayout;
      ConstraintLayout hubLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (hubLayout == null) {
        break missingId;
      }

      id = R.id.hubSerialNumberTitle;
      TextView hubSerialNumberTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hubSerialNumberTitle == null) {
        break missingId;
      }

      id = R.id.lastSeenTextView;
      TextView lastSeenTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastSeenTextView == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast here, so this lookup can fail only by returning null.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.lockName;
      TextView lockName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockName == null) {
        break missingId;
      }

      id = R.id.lockPhoto;
      ImageView lockPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lockPhoto == null) {
        break missingId;
      }

      id = R.id.pairButton;
      MaterialButton pairButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (pairButton == null) {
        break missingId;
      }

      id = R.id.passwordLabelTextView;
      TextView passwordLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordLabelTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetHubButton;
      MaterialButton resetHubButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (resetHubButton == null) {
        break missingId;
      }

      id = R.id.resetHubLayout;
      ConstraintLayout resetHubLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (resetHubLayout == null) {
        break missingId;
      }

      id = R.id.sellingYourHubButton;
      MaterialButton sellingYourHubButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (sellingYourHubButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Cast to SwipeRefreshLayout, so a view with this id of any other class fails with
      // ClassCastException rather than the missing-view message.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.troubleshootTitle;
      TextView troubleshootTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (troubleshootTitle == null) {
        break missingId;
      }

      id = R.id.userPhotoLayout;
      ImageView userPhotoLayout = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      id = R.id.wifiChangeButton;
      MaterialButton wifiChangeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (wifiChangeButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, giving the same object as container.
      return new ManageHubDetailsBinding((ConstraintLayout) rootView, backButton, container,
          chevron, connectedLockButtonLayout, connectedLockLayout, connectedLocksLayout,
          connectedLocksTitle, firmwareTitle, firmwareVerLayout, firmwareVersionLayout,
          firmwareVersionTextView, hubLayout, hubSerialNumberTitle, lastSeenTextView, line,
          locationName, lockName, lockPhoto, pairButton, passwordLabelTextView, progressBar,
          resetHubButton, resetHubLayout, sellingYourHubButton, statusTextView, swipeRefreshLayout,
          troubleshootTitle, userPhotoLayout, wifiChangeButton);
    }
    // getResourceName gives the full name in the form package:id/entry. For example, a missing
    // wifiChangeButton, the last lookup, is reported only after every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
