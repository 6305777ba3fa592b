/*
 * Holds typed references to the views of the hub Wi-Fi credentials form, built either by inflating
 * the layout or by binding an existing root. Both inflate overloads lead to bind. bind looks up
 * the required children by id one at a time and stops at the first absent one with a
 * NullPointerException naming it. Two fields need no lookup: rootView and contentLayout are the
 * same ConstraintLayout, the root itself. The name and the password each come as an edit text
 * paired with its TextInputLayout wrapper.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

public final class HubWifiCredentialsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AnimationButton continueButton;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final TextInputLayout nameTextInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  /**
   * Typed only as View, so callers get no widget-specific methods and must cast if they need them.
   */
  @NonNull
  public final View wifiNameButton;

  private HubWifiCredentialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull AnimationButton continueButton, @NonNull TextView headerLabel,
      @NonNull TextInputEditText nameEditText, @NonNull RelativeLayout nameLayout,
      @NonNull TextInputLayout nameTextInputLayout, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull View wifiNameButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.nameEditText = nameEditText;
    this.nameLayout = nameLayout;
    this.nameTextInputLayout = nameTextInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.wifiNameButton = wifiNameButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HubWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned root is the layout's own top view. The parent,
    // if given, only supplies layout params until the root is added below.
    View root = inflater.inflate(R.layout.fragment_hub_wifi_credentials, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubWifiCredentialsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before every search, so after a break it names the failing view. Views are
    // searched in the same order as the fields are declared.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No lookup is needed because the root itself serves as contentLayout. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before any later view is
      // searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      TextInputEditText nameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      TextInputLayout nameTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.wifiNameButton;
      // Not cast, so a view of any type with this id satisfies the lookup.
      View wifiNameButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameButton == null) {
        break missingId;
      }

      return new HubWifiCredentialsBinding((ConstraintLayout) rootView, backButton, contentLayout,
          continueButton, headerLabel, nameEditText, nameLayout, nameTextInputLayout,
          passwordEditText, passwordTextInputLayout, wifiNameButton);
    }
    // Reached only through a break, so id is the last one assigned, which is the first view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
