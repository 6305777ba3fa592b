/*
 * Inflates the fragment_installation_latch_setup_successful layout and exposes its six required
 * child views as public final fields. It follows the same inflate-then-bind path: bind looks up
 * each ID under the root in order and builds the instance only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class LatchSetupSuccessfulBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.back, not from an ID named backButton, so renaming the field alone does not
   * change which view it receives.
   */
  public final ImageButton backButton;

  public final TextView headerLabel;

  public final ImageView hubImage;

  public final TextView infoLabel;

  public final MaterialButton setupHubButton;

  public final MaterialButton skipButton;

  private LatchSetupSuccessfulBinding(ConstraintLayout rootView,
      ImageButton backButton, TextView headerLabel, ImageView hubImage,
      TextView infoLabel, MaterialButton setupHubButton,
      MaterialButton skipButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerLabel = headerLabel;
    this.hubImage = hubImage;
    this.infoLabel = infoLabel;
    this.setupHubButton = setupHubButton;
    this.skipButton = skipButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LatchSetupSuccessfulBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LatchSetupSuccessfulBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind gets the layout root rather than parent; attaching,
    // when requested, is done by addView below, before bind runs.
    View root = inflater.inflate(R.layout.fragment_installation_latch_setup_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LatchSetupSuccessfulBinding bind(View rootView) {
    // Any missing child view breaks out with its ID for the error message.
    int id;
    // A break leaves id at the failed lookup. For example, a missing hubImage means back and
    // headerLabel were found, infoLabel, setupHubButton and skipButton are never searched, and the
    // message names hubImage.
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.hubImage;
      ImageView hubImage = ViewBindings.findChildViewById(rootView, id);
      if (hubImage == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.setupHubButton;
      MaterialButton setupHubButton = ViewBindings.findChildViewById(rootView, id);
      if (setupHubButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new LatchSetupSuccessfulBinding((ConstraintLayout) rootView, backButton, headerLabel,
          hubImage, infoLabel, setupHubButton, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
