/*
 * Gives typed, non-null references to the views of the fragment_profile_mobile_number_update
 * layout, including an EditText and an AnimationButton next to plain image and text views. inflate
 * creates the layout and hands its root to bind. bind finds each child by id in a fixed order,
 * throws on the first one absent, and otherwise passes them all to the private constructor.
 */
package app.binding;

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

import androidx.viewbinding.ViewBindings;

public final class ProfileMobileNumberUpdateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * The root view itself, assigned in bind without a lookup; it is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView chevron;

  /**
   * Held as plain View, so bind applies no cast and accepts a view of any class with id
   * countryClickArea.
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

  /**
   * The cast in bind requires the view with id updateButton to be an AnimationButton or a
   * subclass; anything else throws ClassCastException.
   */
  @NonNull
  public final AnimationButton updateButton;

  private ProfileMobileNumberUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout container,
      @NonNull ImageView chevron, @NonNull View countryClickArea, @NonNull TextView countryCode,
      @NonNull ImageView countryFlag, @NonNull TextView headerLabel,
      @NonNull EditText phoneNumberEditText, @NonNull RelativeLayout phoneNumberRelativeLayout,
      @NonNull AnimationButton updateButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.chevron = chevron;
    this.countryClickArea = countryClickArea;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.headerLabel = headerLabel;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberRelativeLayout = phoneNumberRelativeLayout;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileMobileNumberUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileMobileNumberUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. attachToRoot false keeps the layout root as the
    // returned view and the addView below attaches it, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_profile_mobile_number_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileMobileNumberUpdateBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The backButton field is bound from the view with id back.
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast after back was found and before
      // chevron is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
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
      // A view with this id must be an EditText or a subclass; null passes the cast and is caught
      // by the check below.
      EditText phoneNumberEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberRelativeLayout;
      RelativeLayout phoneNumberRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRelativeLayout == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AnimationButton updateButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's. chevron and countryFlag are both
      // ImageView, and countryCode and headerLabel are both TextView, so a swap would still
      // compile.
      return new ProfileMobileNumberUpdateBinding((ConstraintLayout) rootView, backButton,
          container, chevron, countryClickArea, countryCode, countryFlag, headerLabel,
          phoneNumberEditText, phoneNumberRelativeLayout, updateButton);
    }
    // Reached only by a break. For example, if phoneNumberEditText and updateButton are both
    // missing, id holds R.id.phoneNumberEditText and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
