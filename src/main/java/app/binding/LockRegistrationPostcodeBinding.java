/*
 * Holds typed references to every required view of the fragment_lock_registration_postcode layout:
 * back button, country picker parts, header and hint labels, postcode field and continue button.
 * The inflate overloads create the view tree, and bind walks a fixed list of ids. It stops at the
 * first view that is absent and throws with that id's resource name, so a successful binding
 * always has every field non-null. getRoot hands back the ConstraintLayout root, which is also
 * exposed as contentLayout.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class LockRegistrationPostcodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * Not a separate child view: bind stores the root itself here, so this and getRoot refer to one
   * object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final AnimationButton continueButton;

  /**
   * Typed only as View, and bind applies no cast to it, so any view type under this id binds.
   */
  @NonNull
  public final View countryClickArea;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final RelativeLayout phoneNumberRelativeLayout;

  @NonNull
  public final EditText postcodeEditText;

  private LockRegistrationPostcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView chevron, @NonNull AnimationButton continueButton,
      @NonNull View countryClickArea, @NonNull ImageView countryFlag,
      @NonNull TextView headerLabel, @NonNull TextView hintLabel,
      @NonNull RelativeLayout phoneNumberRelativeLayout, @NonNull EditText postcodeEditText) {
    this.rootView = rootView;
    this.back = back;
    this.contentLayout = contentLayout;
    this.chevron = chevron;
    this.continueButton = continueButton;
    this.countryClickArea = countryClickArea;
    this.countryFlag = countryFlag;
    this.headerLabel = headerLabel;
    this.hintLabel = hintLabel;
    this.phoneNumberRelativeLayout = phoneNumberRelativeLayout;
    this.postcodeEditText = postcodeEditText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attachment, which leaves the caller
   * to add getRoot to a container.
   */
  @NonNull
  public static LockRegistrationPostcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockRegistrationPostcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root. With true, inflate
    // would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_lock_registration_postcode, parent, false);
    // A true value with a null parent fails here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockRegistrationPostcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The label lets each null check jump straight to the error path with id still set to the view
    // that failed.
    missingId: {
      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException, not the
      // missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.continueButton;
      // The cast to the AnimationButton view type throws ClassCastException if the view found
      // under this id is another kind.
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.countryClickArea;
      View countryClickArea = ViewBindings.findChildViewById(rootView, id);
      if (countryClickArea == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      ImageView countryFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.hintLabel;
      TextView hintLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.phoneNumberRelativeLayout;
      RelativeLayout phoneNumberRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRelativeLayout == null) {
        break missingId;
      }

      id = R.id.postcodeEditText;
      EditText postcodeEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (postcodeEditText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast repeats the earlier one, so it
      // cannot fail here.
      return new LockRegistrationPostcodeBinding((ConstraintLayout) rootView, back, contentLayout,
          chevron, continueButton, countryClickArea, countryFlag, headerLabel, hintLabel,
          phoneNumberRelativeLayout, postcodeEditText);
    }
    // Only reachable by break. id holds the first id whose lookup returned null, and
    // getResourceName turns it into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
