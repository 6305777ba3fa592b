/*
 * Inflates or binds the add_lock layout and holds its root ConstraintLayout together with the
 * addLockButton found under it; inflate always ends in bind, which fails at once if the button is
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

/**
 * Binds the empty state of the home screen (included under emptyStateProperties).
 */
public final class AddLockBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton addLockButton;

    private AddLockBinding(ConstraintLayout rootView, MaterialButton addLockButton) {
        this.rootView = rootView;
        this.addLockButton = addLockButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AddLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false and added afterwards, so parent only
        // supplies layout params; a null parent combined with true makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.add_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddLockBinding bind(View rootView) {
        int id;
        // A break leaves id holding the missing view's id for the exception below; a root that is
        // not a ConstraintLayout throws ClassCastException instead.
        missingId: {
            id = R.id.addLockButton;
            MaterialButton addLockButton = ViewBindings.findChildViewById(rootView, id);
            if (addLockButton == null) {
                break missingId;
            }

            return new AddLockBinding((ConstraintLayout) rootView, addLockButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
