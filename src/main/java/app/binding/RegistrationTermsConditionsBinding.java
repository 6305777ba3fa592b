package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of the registration terms and conditions screen. Both
 * inflate methods build the layout and pass its root to bind. bind looks up thirteen children by
 * id in a fixed order and, at the first miss, throws NullPointerException with that id's resource
 * name. getRoot returns the root, which is cast to ConstraintLayout when the binding is built.
 */
public final class RegistrationTermsConditionsBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the id back.
   */
  public final ImageButton backButton;

  public final CheckBox checkGdpr;

  public final CheckBox checkTerms;

  public final AnimationButton continueButton;

  public final TextView gdprLabel;

  public final RelativeLayout gdprLayout;

  public final ImageView imageTermsConditions;

  /**
   * line and line2 are taken as plain View with no cast, so any view type under those ids is
   * accepted.
   */
  public final View line;

  public final View line2;

  public final ProgressBar progressBar;

  public final NestedScrollView scrollView;

  public final TextView termsConditionsLabel;

  public final RelativeLayout termsConditionsLayout;

  private RegistrationTermsConditionsBinding(ConstraintLayout rootView,
      ImageButton backButton, CheckBox checkGdpr, CheckBox checkTerms,
      AnimationButton continueButton, TextView gdprLabel,
      RelativeLayout gdprLayout, ImageView imageTermsConditions,
      View line, View line2, ProgressBar progressBar,
      NestedScrollView scrollView, TextView termsConditionsLabel,
      RelativeLayout termsConditionsLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.checkGdpr = checkGdpr;
    this.checkTerms = checkTerms;
    this.continueButton = continueButton;
    this.gdprLabel = gdprLabel;
    this.gdprLayout = gdprLayout;
    this.imageTermsConditions = imageTermsConditions;
    this.line = line;
    this.line2 = line2;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.termsConditionsLabel = termsConditionsLabel;
    this.termsConditionsLayout = termsConditionsLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegistrationTermsConditionsBinding inflate(LayoutInflater inflater) {
    // Uses a null parent and no attaching, so no container supplies layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  public static RegistrationTermsConditionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. addView does it afterwards when attachToParent is true,
    // and then the parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.registration_terms_conditions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationTermsConditionsBinding bind(View rootView) {
    // id is assigned before every lookup. After a break out of the labelled block, it still names
    // the view that could not be found.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.checkGdpr;
      // The cast throws ClassCastException if a view with this id exists but is not a CheckBox.
      CheckBox checkGdpr = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkGdpr == null) {
        break missingId;
      }

      id = R.id.checkTerms;
      CheckBox checkTerms = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkTerms == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.gdprLabel;
      TextView gdprLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gdprLabel == null) {
        break missingId;
      }

      id = R.id.gdprLayout;
      RelativeLayout gdprLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (gdprLayout == null) {
        break missingId;
      }

      id = R.id.imageTermsConditions;
      ImageView imageTermsConditions = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTermsConditions == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast, so this lookup fails only when nothing with the id exists.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.termsConditionsLabel;
      TextView termsConditionsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsConditionsLabel == null) {
        break missingId;
      }

      id = R.id.termsConditionsLayout;
      RelativeLayout termsConditionsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (termsConditionsLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The root cast here throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new RegistrationTermsConditionsBinding((ConstraintLayout) rootView, backButton,
          checkGdpr, checkTerms, continueButton, gdprLabel, gdprLayout, imageTermsConditions, line,
          line2, progressBar, scrollView, termsConditionsLabel, termsConditionsLayout);
    }
    // The id from the failed lookup is turned into its resource name for the message.
    // getResourceName throws Resources.NotFoundException instead when the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
