/*
 * Binds the three views of the pin pad lock registration-success layout to final fields. Both
 * inflate overloads lead to bind, which looks up the animation, the congratulations layout and the
 * continue button by id and throws naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

public final class PinPadLockSuccessBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout congratulationsLayout;

  @NonNull
  public final AnimationButton continueButton;

  private PinPadLockSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout congratulationsLayout,
      @NonNull AnimationButton continueButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.congratulationsLayout = congratulationsLayout;
    this.continueButton = continueButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PinPadLockSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPadLockSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own top view. Attaching, when
    // requested, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_pad_lock_registration_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPadLockSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is updated before each lookup, so after a break it identifies the missing view for the
    // message below.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.congratulationsLayout;
      LinearLayout congratulationsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (congratulationsLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other type throws
      // ClassCastException, even after all three lookups succeed.
      return new PinPadLockSuccessBinding((ConstraintLayout) rootView, animationView,
          congratulationsLayout, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
