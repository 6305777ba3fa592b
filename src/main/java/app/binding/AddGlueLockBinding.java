/*
 * Holds typed references to the seven child views of a layout whose root is a FrameLayout, so
 * callers reach them without repeated lookups. The only way to get an instance is bind, which
 * takes an already inflated root, looks up each child by resource id in a fixed order, and either
 * builds the binding or throws naming the first id it could not find. There is no inflate method
 * here, so the caller does the inflation and must pass in the root it produced.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import solvomex.core.framework.views.TouchAwareLockOperationView;

public final class AddGlueLockBinding {
    public final MaterialButton addGlueLockButton;

    public final TextView connectionStateTextView;

    public final ConstraintLayout fragmentLockContainer;

    public final TextView lockNameTextView;

    public final TextView lockOperationEmptyTextView;

    public final TouchAwareLockOperationView lockOperationView;

    public final TextView reportTextView;

    /**
     * Private and reached only through getRootView; it is the view passed to bind, narrowed to
     * FrameLayout.
     */
    private final FrameLayout rootView;

    private AddGlueLockBinding(
            FrameLayout rootView,
            MaterialButton addGlueLockButton,
            TextView connectionStateTextView,
            ConstraintLayout fragmentLockContainer,
            TextView lockNameTextView,
            TextView lockOperationEmptyTextView,
            TouchAwareLockOperationView lockOperationView,
            TextView reportTextView
    ) {
        this.rootView = rootView;
        this.addGlueLockButton = addGlueLockButton;
        this.connectionStateTextView = connectionStateTextView;
        this.fragmentLockContainer = fragmentLockContainer;
        this.lockNameTextView = lockNameTextView;
        this.lockOperationEmptyTextView = lockOperationEmptyTextView;
        this.lockOperationView = lockOperationView;
        this.reportTextView = reportTextView;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Each lookup is checked before the next one starts, so when several views are absent only the
     * first in this order is reported; for example, a root lacking both lockNameTextView and
     * reportTextView throws naming lockNameTextView.
     */
    public static AddGlueLockBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.addGlueLockButton;
            MaterialButton addGlueLockButton = ViewBindings.findChildViewById(rootView, R.id.addGlueLockButton);
            if (addGlueLockButton == null) {
                break missingId;
            }

            id = R.id.connectionStateTextView;
            TextView connectionStateTextView = ViewBindings.findChildViewById(rootView, R.id.connectionStateTextView);
            if (connectionStateTextView == null) {
                break missingId;
            }

            id = R.id.fragment_lock_container;
            ConstraintLayout fragmentLockContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_lock_container);
            if (fragmentLockContainer == null) {
                break missingId;
            }

            id = R.id.lockNameTextView;
            TextView lockNameTextView = ViewBindings.findChildViewById(rootView, R.id.lockNameTextView);
            if (lockNameTextView == null) {
                break missingId;
            }

            id = R.id.lockOperationEmptyTextView;
            TextView lockOperationEmptyTextView = ViewBindings.findChildViewById(rootView, R.id.lockOperationEmptyTextView);
            if (lockOperationEmptyTextView == null) {
                break missingId;
            }

            id = R.id.lockOperationView;
            TouchAwareLockOperationView lockOperationView = ViewBindings.findChildViewById(rootView, R.id.lockOperationView);
            if (lockOperationView == null) {
                break missingId;
            }

            id = R.id.reportTextView;
            TextView reportTextView = ViewBindings.findChildViewById(rootView, R.id.reportTextView);
            if (reportTextView == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all seven lookups succeed, so a root of another
            // type that holds every child fails here with ClassCastException rather than with the
            // missing-view error.
            return new AddGlueLockBinding((FrameLayout) rootView, addGlueLockButton,
                    connectionStateTextView, fragmentLockContainer, lockNameTextView,
                    lockOperationEmptyTextView, lockOperationView, reportTextView);
        }
        // Reached only by a break; getResourceName turns the numeric id into its
        // package:type/entry text, such as one ending in id/reportTextView, and throws
        // Resources.NotFoundException for an id it does not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
