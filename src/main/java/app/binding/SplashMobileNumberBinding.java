/*
 * Binds the views of the splash_mobile_number_fragment layout: a back button, the country flag,
 * code and chevron, a click area, the header, the phone-number field inside its RelativeLayout,
 * and the continue button. inflate builds the tree and passes it to bind. bind looks up nine ids
 * in a fixed order and throws at the first absent one. Any returned binding has all fields
 * non-null, and contentLayout is the root view itself.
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

public final class SplashMobileNumberBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * Filled from the root, not by an id lookup, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final AnimationButton continueButton;

  /**
   * Kept as plain View; bind does no cast, so the id may belong to any view type.
   */
  @NonNull
  public final View countryClickArea;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final RelativeLayout phoneNumberRelativeLayout;

  private SplashMobileNumberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView chevron,
      @NonNull AnimationButton continueButton, @NonNull View countryClickArea,
      @NonNull TextView countryCode, @NonNull ImageView countryFlag, @NonNull TextView headerLabel,
      @NonNull EditText phoneNumberEditText, @NonNull RelativeLayout phoneNumberRelativeLayout) {
    this.rootView = rootView;
    this.back = back;
    this.contentLayout = contentLayout;
    this.chevron = chevron;
    this.continueButton = continueButton;
    this.countryClickArea = countryClickArea;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.headerLabel = headerLabel;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberRelativeLayout = phoneNumberRelativeLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Gives no parent and no attachment, so the caller must add getRoot to a container, and layout
   * params from the layout are not applied.
   */
  @NonNull
  public static SplashMobileNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashMobileNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root rather than the parent, which bind relies on to
    // find its children.
    View root = inflater.inflate(R.layout.splash_mobile_number_fragment, parent, false);
    // With a null parent, a true value fails here with NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashMobileNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. Lookups after it are
    // skipped, so only the first gap is reported.
    missingId: {
      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException ahead
      // of any missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.continueButton;
      // AnimationButton here is the view type imported from the app's framework package. Another
      // class under this id throws ClassCastException.
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.countryClickArea;
      View countryClickArea = ViewBindings.findChildViewById(rootView, id);
      if (countryClickArea == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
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

      id = R.id.phoneNumberEditText;
      EditText phoneNumberEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberRelativeLayout;
      RelativeLayout phoneNumberRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRelativeLayout == null) {
        break missingId;
      }

      // All eight looked-up views were found. The root cast was already checked above.
      return new SplashMobileNumberBinding((ConstraintLayout) rootView, back, contentLayout,
          chevron, continueButton, countryClickArea, countryCode, countryFlag, headerLabel,
          phoneNumberEditText, phoneNumberRelativeLayout);
    }
    // Only reachable by break. getResourceName maps the failing id to package:type/name, e.g. a
    // missing continue button is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
