/*
 * Holds typed references to the views of the fragment_manage_property_postcode_update layout.
 * inflate creates the tree and hands it to bind, and bind can also be called on a tree built
 * elsewhere. bind looks up nine children in a fixed order and builds the binding only when all are
 * found. Otherwise it throws a NullPointerException that names the first missing layout id. The
 * container field is the root itself, so it needs no lookup.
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

@SuppressWarnings("all")
public final class ManagePropertyPostcodeUpdateBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView chevronImageView;

  @NonNull
  public final View countryClickArea;

  @NonNull
  public final ImageView countryFlagImageView;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final RelativeLayout phoneNumberLayout;

  @NonNull
  public final EditText postcodeEditText;

  @NonNull
  public final AnimationButton updateButton;

  private ManagePropertyPostcodeUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout container,
      @NonNull ImageView chevronImageView, @NonNull View countryClickArea,
      @NonNull ImageView countryFlagImageView, @NonNull TextView headerLabel,
      @NonNull TextView hintLabel, @NonNull RelativeLayout phoneNumberLayout,
      @NonNull EditText postcodeEditText, @NonNull AnimationButton updateButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.chevronImageView = chevronImageView;
    this.countryClickArea = countryClickArea;
    this.countryFlagImageView = countryFlagImageView;
    this.headerLabel = headerLabel;
    this.hintLabel = hintLabel;
    this.phoneNumberLayout = phoneNumberLayout;
    this.postcodeEditText = postcodeEditText;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagePropertyPostcodeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is given no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagePropertyPostcodeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manage_property_postcode_update, parent, false);
    // Attaching is kept out of inflate so that bind always receives the layout root; with
    // attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagePropertyPostcodeUpdateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // If both chevron and hintLabel were missing, the message would name chevron, since lookups
    // stop at the first null in this order.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The same object as the root, so no lookup is made and no missing-view error can come from
      // it. A root of another class throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.chevron;
      ImageView chevronImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevronImageView == null) {
        break missingId;
      }

      id = R.id.countryClickArea;
      // There is no cast here, unlike the other lookups, so only absence can make this step fail.
      View countryClickArea = ViewBindings.findChildViewById(rootView, id);
      if (countryClickArea == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      ImageView countryFlagImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (countryFlagImageView == null) {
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

      // A missing view here is reported as phoneNumberRelativeLayout, the layout id, even though
      // the field is phoneNumberLayout.
      id = R.id.phoneNumberRelativeLayout;
      RelativeLayout phoneNumberLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.postcodeEditText;
      EditText postcodeEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (postcodeEditText == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AnimationButton updateButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new ManagePropertyPostcodeUpdateBinding((ConstraintLayout) rootView, backButton,
          container, chevronImageView, countryClickArea, countryFlagImageView, headerLabel,
          hintLabel, phoneNumberLayout, postcodeEditText, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
