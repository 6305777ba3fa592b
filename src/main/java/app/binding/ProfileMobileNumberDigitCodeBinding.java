/*
 * Binds the views of fragment_profile_mobile_number_digit_code: a back button, a
 * CodeDigitEditText, a continue button, a header and two no-code text views. inflate builds the
 * layout and passes its root to bind, which looks up each id below the root in order and throws a
 * NullPointerException naming the first one missing. Only a complete set reaches the private
 * constructor. The root is stored twice, as the private rootView and as the public codeContainer
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;
import solvomex.core.framework.views.CodeDigitEditText;

public final class ProfileMobileNumberDigitCodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * Holds the root view itself, not a child found by id; the constructor receives it through the
   * parameter named codeDigitLayout.
   */
  @NonNull
  public final ConstraintLayout codeContainer;

  /**
   * Holds the CodeDigitEditText found by R.id.codeDigitLayout, which the constructor receives as
   * codeDigit.
   */
  @NonNull
  public final CodeDigitEditText codeDigitLayout;

  @NonNull
  public final AnimationButton continueButton;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView noCodeTextView;

  @NonNull
  public final TextView noCodeTryAgainTextView;

  /**
   * Parameter names do not match the fields: backButton goes to back, codeDigitLayout to
   * codeContainer, and codeDigit to codeDigitLayout. Anyone editing this must follow the
   * assignments, not the names.
   */
  private ProfileMobileNumberDigitCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout codeDigitLayout,
      @NonNull CodeDigitEditText codeDigit, @NonNull AnimationButton continueButton,
      @NonNull TextView headerLabel, @NonNull TextView noCodeTextView,
      @NonNull TextView noCodeTryAgainTextView) {
    this.rootView = rootView;
    this.back = backButton;
    this.codeContainer = codeDigitLayout;
    this.codeDigitLayout = codeDigit;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.noCodeTextView = noCodeTextView;
    this.noCodeTryAgainTextView = noCodeTryAgainTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileMobileNumberDigitCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileMobileNumberDigitCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's root; attaching
    // through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_mobile_number_digit_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileMobileNumberDigitCodeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast after the back lookup. A root of another class that lacks R.id.back
      // reports the missing id, while one that has it throws ClassCastException here.
      ConstraintLayout codeDigitLayout = (ConstraintLayout) rootView;

      id = R.id.codeDigitLayout;
      CodeDigitEditText codeDigit = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.noCodeTextView;
      TextView noCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (noCodeTextView == null) {
        break missingId;
      }

      id = R.id.noCodeTryAgainTextView;
      TextView noCodeTryAgainTextView = ViewBindings.findChildViewById(rootView, id);
      if (noCodeTryAgainTextView == null) {
        break missingId;
      }

      // The first two arguments are the same root view, once as rootView and once as
      // codeDigitLayout, which becomes codeContainer.
      return new ProfileMobileNumberDigitCodeBinding((ConstraintLayout) rootView, backButton,
          codeDigitLayout, codeDigit, continueButton, headerLabel, noCodeTextView,
          noCodeTryAgainTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
