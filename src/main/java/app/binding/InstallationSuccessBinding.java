/*
 * Binds the fragment_installation_all_setup_successful layout to typed view references. inflate
 * builds the tree and passes the root to bind. bind requires three descendants: an animation view,
 * a linear layout and a continue button. It returns an instance holding them, or throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class InstallationSuccessBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout congratulationsLayout;

  @NonNull
  public final AnimationButton continueButton;

  private InstallationSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout congratulationsLayout,
      @NonNull AnimationButton continueButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.congratulationsLayout = congratulationsLayout;
    this.continueButton = continueButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind expects; a
    // given parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_installation_all_setup_successful, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallationSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if animationView and continueButton are both absent, the
      // exception names animationView.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.congratulationsLayout;
      LinearLayout congratulationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (congratulationsLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast comes only after all three lookups succeed; a root that is not a ConstraintLayout
      // then throws ClassCastException.
      return new InstallationSuccessBinding((ConstraintLayout) rootView, animationView,
          congratulationsLayout, continueButton);
    }
    // id holds the lookup that returned null, so its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
