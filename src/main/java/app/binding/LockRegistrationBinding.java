/*
 * Gives typed access to the views of the lock registration screen, from either an inflate call or
 * an existing root passed to bind. bind fetches each required child by id in declaration order and
 * throws a NullPointerException naming the first one that is absent. A layout change that drops or
 * renames a view therefore fails at bind time. The root ConstraintLayout is used twice, as
 * rootView and as backgroundLayout, and neither needs a lookup. Fields are final and set once in
 * the private constructor.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

public final class LockRegistrationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageButton backButton;

  /**
   * The root view itself, received by the constructor under the parameter name contentLayout.
   */
  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final AnimationButton continueButton;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final RelativeLayout inputArea;

  @NonNull
  public final ImageView latchImage;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final MaterialButton needHelpButton;

  /**
   * A nested ConstraintLayout found by id, unlike backgroundLayout.
   */
  @NonNull
  public final ConstraintLayout newPropertyLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout resultLayout;

  @NonNull
  public final ImageView tickImageView;

  /**
   * The fourth argument is stored in backgroundLayout, and bind passes the root for it.
   */
  private LockRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageButton backButton,
      @NonNull ConstraintLayout contentLayout, @NonNull AnimationButton continueButton,
      @NonNull TextView headerLabel, @NonNull RelativeLayout inputArea,
      @NonNull ImageView latchImage, @NonNull ImageView lockImage,
      @NonNull MaterialButton needHelpButton, @NonNull ConstraintLayout newPropertyLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout resultLayout,
      @NonNull ImageView tickImageView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.backButton = backButton;
    this.backgroundLayout = contentLayout;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.latchImage = latchImage;
    this.lockImage = lockImage;
    this.needHelpButton = needHelpButton;
    this.newPropertyLayout = newPropertyLayout;
    this.progressBar = progressBar;
    this.resultLayout = resultLayout;
    this.tickImageView = tickImageView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LockRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent: the root gets no layout params from a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // parent, if any, only shapes its layout params until the root is attached below.
    View root = inflater.inflate(R.layout.fragment_lock_registration, parent, false);
    if (attachToParent) {
      // Throws when parent is null, so attachToParent true requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockRegistrationBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step sets id first, then looks the view up among rootView's descendants. Breaking out
    // carries the id of the missing view to the throw below.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No search is done here. The cast fails with ClassCastException before the later lookups if
      // the root is not a ConstraintLayout.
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

      id = R.id.inputArea;
      RelativeLayout inputArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.latchImage;
      ImageView latchImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (latchImage == null) {
        break missingId;
      }

      id = R.id.lockImage;
      ImageView lockImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.needHelpButton;
      MaterialButton needHelpButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (needHelpButton == null) {
        break missingId;
      }

      id = R.id.newPropertyLayout;
      // Found by id like the others, so a missing nested layout is reported here by name.
      ConstraintLayout newPropertyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (newPropertyLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      RelativeLayout resultLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.tickImageView;
      ImageView tickImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tickImageView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view. The root appears twice in the
      // argument list, once as rootView and once in the contentLayout position.
      return new LockRegistrationBinding((ConstraintLayout) rootView, animationView, backButton,
          contentLayout, continueButton, headerLabel, inputArea, latchImage, lockImage,
          needHelpButton, newPropertyLayout, progressBar, resultLayout, tickImageView);
    }
    // Example: if latchImage were absent, id would still hold R.id.latchImage here, and the
    // message would carry that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
