/*
 * Wraps the installation-lock setup-successful screen layout and exposes its setup-hub button and
 * skip text view. inflate inflates the layout and hands the root to bind. bind resolves both
 * children by id and throws, naming the first one it cannot find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

/**
 * A view binding for the {@code fragment_installation_lock_setup_successful} layout.
 */
public final class InstallationLockSetupSuccessfulBinding {
    private final ConstraintLayout rootView;

    public final AnimationButton setupHubButton;

    public final TextView skipButton;

    private InstallationLockSetupSuccessfulBinding(ConstraintLayout rootView,
        AnimationButton setupHubButton, TextView skipButton) {
      this.rootView = rootView;
      this.setupHubButton = setupHubButton;
      this.skipButton = skipButton;
    }

    public ConstraintLayout getRoot() {
      return rootView;
    }

    public static InstallationLockSetupSuccessfulBinding bind(View rootView) {
      // id holds the view being looked up, so a missing one can be named in the exception.
      int id;
      // A null from either lookup jumps past the constructor call to the throw. At that point id
      // is still set to the lookup that failed.
      missingId: {
        id = R.id.setupHubButton;
        AnimationButton setupHubButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
        if (setupHubButton == null) {
          break missingId;
        }

        id = R.id.skipButton;
        TextView skipButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (skipButton == null) {
          break missingId;
        }

        // The root is cast rather than looked up, so the layout's top-level view must be a
        // ConstraintLayout.
        return new InstallationLockSetupSuccessfulBinding((ConstraintLayout) rootView, setupHubButton,
            skipButton);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static InstallationLockSetupSuccessfulBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    public static InstallationLockSetupSuccessfulBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the inflater from attaching the root; parent, when given, only
      // supplies layout params. A true attachToParent needs a non-null parent for addView.
      View root = inflater.inflate(R.layout.fragment_installation_lock_setup_successful, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
}
