/*
 * Inflates the dialog_hub_offline layout resource and hands each required child view to callers
 * through a public final field, so they work with typed views instead of repeated ID lookups.
 * Control runs from either inflate overload into bind, which looks up every child ID under the
 * root in a fixed order and passes the views to the private constructor only when all are found.
 * bind can also be called alone on a root inflated elsewhere. A missing child stops the lookups at
 * once and ends in a NullPointerException naming that ID, so a partly filled instance is never
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import solvomex.core.framework.views.lockstatus.LockStatusDetailsPanel;

public final class HubOfflineDialogBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout backgroundLayout;

  public final MaterialButton factoryResetHubButton;

  /**
   * Each of the four step groups has its own back ImageButton, title TextView, details TextView
   * and ConstraintLayout container, and the fields of one group share the first, second, third or
   * fourth prefix; only the third and fourth groups also have an ImageView.
   */
  public final ImageButton firstStepBack;

  public final TextView firstStepDetailsTextView;

  public final ConstraintLayout firstStepLayout;

  public final TextView firstStepTitleTextView;

  public final ImageButton fourthStepBack;

  public final TextView fourthStepDetailsTextView;

  public final ConstraintLayout fourthStepLayout;

  public final TextView fourthStepTitleTextView;

  /**
   * The view under this ID must be a LockStatusDetailsPanel or subclass; because findChildViewById
   * returns an unchecked generic type, a view of another class fails with ClassCastException at
   * the assignment in bind rather than with the missing-ID message.
   */
  public final LockStatusDetailsPanel hubButtonLayout;

  public final NestedScrollView nestedScrollView;

  public final MaterialButton nextButton;

  public final MaterialButton offlineButton;

  public final MaterialButton onlineButton;

  public final MaterialButton reinstallHubButton;

  public final ImageButton secondStepBack;

  public final TextView secondStepDetailsTextView;

  public final ConstraintLayout secondStepLayout;

  public final TextView secondStepTitleTextView;

  public final MaterialButton skipButton;

  public final ImageView step3ImageView;

  public final ImageView step4ImageView;

  public final ConstraintLayout stepsLayout;

  public final ImageButton thirdStepBack;

  public final TextView thirdStepDetailsTextView;

  public final ConstraintLayout thirdStepLayout;

  public final TextView thirdStepTitleTextView;

  /**
   * Takes the views in the same order bind finds them and stores them as given with no null check,
   * so bind's lookups are what keep every field non-null.
   */
  private HubOfflineDialogBinding(ConstraintLayout rootView,
      ConstraintLayout backgroundLayout, MaterialButton factoryResetHubButton,
      ImageButton firstStepBack, TextView firstStepDetailsTextView,
      ConstraintLayout firstStepLayout, TextView firstStepTitleTextView,
      ImageButton fourthStepBack, TextView fourthStepDetailsTextView,
      ConstraintLayout fourthStepLayout, TextView fourthStepTitleTextView,
      LockStatusDetailsPanel hubButtonLayout, NestedScrollView nestedScrollView,
      MaterialButton nextButton, MaterialButton offlineButton,
      MaterialButton onlineButton, MaterialButton reinstallHubButton,
      ImageButton secondStepBack, TextView secondStepDetailsTextView,
      ConstraintLayout secondStepLayout, TextView secondStepTitleTextView,
      MaterialButton skipButton, ImageView step3ImageView,
      ImageView step4ImageView, ConstraintLayout stepsLayout,
      ImageButton thirdStepBack, TextView thirdStepDetailsTextView,
      ConstraintLayout thirdStepLayout, TextView thirdStepTitleTextView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.factoryResetHubButton = factoryResetHubButton;
    this.firstStepBack = firstStepBack;
    this.firstStepDetailsTextView = firstStepDetailsTextView;
    this.firstStepLayout = firstStepLayout;
    this.firstStepTitleTextView = firstStepTitleTextView;
    this.fourthStepBack = fourthStepBack;
    this.fourthStepDetailsTextView = fourthStepDetailsTextView;
    this.fourthStepLayout = fourthStepLayout;
    this.fourthStepTitleTextView = fourthStepTitleTextView;
    this.hubButtonLayout = hubButtonLayout;
    this.nestedScrollView = nestedScrollView;
    this.nextButton = nextButton;
    this.offlineButton = offlineButton;
    this.onlineButton = onlineButton;
    this.reinstallHubButton = reinstallHubButton;
    this.secondStepBack = secondStepBack;
    this.secondStepDetailsTextView = secondStepDetailsTextView;
    this.secondStepLayout = secondStepLayout;
    this.secondStepTitleTextView = secondStepTitleTextView;
    this.skipButton = skipButton;
    this.step3ImageView = step3ImageView;
    this.step4ImageView = step4ImageView;
    this.stepsLayout = stepsLayout;
    this.thirdStepBack = thirdStepBack;
    this.thirdStepDetailsTextView = thirdStepDetailsTextView;
    this.thirdStepLayout = thirdStepLayout;
    this.thirdStepTitleTextView = thirdStepTitleTextView;
  }

  /**
   * Returns the view produced by inflate, or the one passed to bind.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no parent from which to
   * build layout params for the root.
   */
  public static HubOfflineDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HubOfflineDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent is still used to build the
    // root's layout params. Attaching separately below means bind receives the layout root, not
    // the parent that inflate returns when it attaches itself.
    View root = inflater.inflate(R.layout.dialog_hub_offline, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run by this point, so if bind throws, the root stays attached to parent.
    return bind(root);
  }

  /**
   * Inflates nothing; it only looks up views under a root that already holds them, and the root
   * must be a ConstraintLayout for the final cast to succeed.
   */
  public static HubOfflineDialogBinding bind(View rootView) {
    // Any missing child view breaks out with its ID for the error message.
    int id;
    // Each break skips the return and falls through to the throw below with id still holding the
    // ID that failed. For example, if backgroundLayout and factoryResetHubButton are found but
    // firstStepBack is not, id equals R.id.firstStepBack at the break, the 25 later lookups never
    // run, and the message names firstStepBack.
    missingId: {
      id = R.id.backgroundLayout;
      // findChildViewById returns null when no view under rootView carries this ID. Lookups run in
      // alphabetical order of ID name, so when several views are missing the message names the
      // alphabetically first one.
      ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.factoryResetHubButton;
      MaterialButton factoryResetHubButton = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetHubButton == null) {
        break missingId;
      }

      id = R.id.firstStepBack;
      ImageButton firstStepBack = ViewBindings.findChildViewById(rootView, id);
      if (firstStepBack == null) {
        break missingId;
      }

      id = R.id.firstStepDetailsTextView;
      TextView firstStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.firstStepLayout;
      ConstraintLayout firstStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstStepLayout == null) {
        break missingId;
      }

      id = R.id.firstStepTitleTextView;
      TextView firstStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstStepTitleTextView == null) {
        break missingId;
      }

      id = R.id.fourthStepBack;
      ImageButton fourthStepBack = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepBack == null) {
        break missingId;
      }

      id = R.id.fourthStepDetailsTextView;
      TextView fourthStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.fourthStepLayout;
      ConstraintLayout fourthStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepLayout == null) {
        break missingId;
      }

      id = R.id.fourthStepTitleTextView;
      TextView fourthStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepTitleTextView == null) {
        break missingId;
      }

      id = R.id.hubButtonLayout;
      LockStatusDetailsPanel hubButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (hubButtonLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.offlineButton;
      MaterialButton offlineButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineButton == null) {
        break missingId;
      }

      id = R.id.onlineButton;
      MaterialButton onlineButton = ViewBindings.findChildViewById(rootView, id);
      if (onlineButton == null) {
        break missingId;
      }

      id = R.id.reinstallHubButton;
      MaterialButton reinstallHubButton = ViewBindings.findChildViewById(rootView, id);
      if (reinstallHubButton == null) {
        break missingId;
      }

      id = R.id.secondStepBack;
      ImageButton secondStepBack = ViewBindings.findChildViewById(rootView, id);
      if (secondStepBack == null) {
        break missingId;
      }

      id = R.id.secondStepDetailsTextView;
      TextView secondStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.secondStepLayout;
      ConstraintLayout secondStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondStepLayout == null) {
        break missingId;
      }

      id = R.id.secondStepTitleTextView;
      TextView secondStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondStepTitleTextView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.step3ImageView;
      ImageView step3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step3ImageView == null) {
        break missingId;
      }

      id = R.id.step4ImageView;
      ImageView step4ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step4ImageView == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      ConstraintLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      id = R.id.thirdStepBack;
      ImageButton thirdStepBack = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepBack == null) {
        break missingId;
      }

      id = R.id.thirdStepDetailsTextView;
      TextView thirdStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.thirdStepLayout;
      ConstraintLayout thirdStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepLayout == null) {
        break missingId;
      }

      id = R.id.thirdStepTitleTextView;
      TextView thirdStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepTitleTextView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed; the cast of rootView happens here, so a root of
      // another type throws ClassCastException only once every child has been found.
      return new HubOfflineDialogBinding((ConstraintLayout) rootView, backgroundLayout,
          factoryResetHubButton, firstStepBack, firstStepDetailsTextView, firstStepLayout,
          firstStepTitleTextView, fourthStepBack, fourthStepDetailsTextView, fourthStepLayout,
          fourthStepTitleTextView, hubButtonLayout, nestedScrollView, nextButton, offlineButton,
          onlineButton, reinstallHubButton, secondStepBack, secondStepDetailsTextView,
          secondStepLayout, secondStepTitleTextView, skipButton, step3ImageView, step4ImageView,
          stepsLayout, thirdStepBack, thirdStepDetailsTextView, thirdStepLayout,
          thirdStepTitleTextView);
    }
    // getResourceName expands the numeric ID into its full package:type/entry name for the
    // message, and throws Resources.NotFoundException instead if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and both inflate overloads without any throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
