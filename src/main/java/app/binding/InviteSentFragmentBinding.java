/*
 * Binds the three views of the fragment_invite_sent layout (a Lottie animation, a done button and
 * a header label) to typed final fields. inflate creates the layout and passes its root to bind.
 * bind finds the children in order and either throws, naming the first missing id, or returns an
 * instance whose ConstraintLayout root is reachable through getRoot.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class InviteSentFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView headerLabel;

  private InviteSentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull MaterialButton doneButton,
      @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.doneButton = doneButton;
    this.headerLabel = headerLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteSentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteSentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when asked, happens on the next line, so
    // bind always gets this layout's root.
    View root = inflater.inflate(R.layout.fragment_invite_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteSentFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found. A root of
      // another type fails here with ClassCastException.
      return new InviteSentFragmentBinding((ConstraintLayout) rootView, animationView, doneButton,
          headerLabel);
    }
    // For example, a layout with animationView but no doneButton fails with R.id.doneButton's
    // resource name, and headerLabel is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
