/*
 * Holds the views of the fragment_lock_firmware_upgrade layout: the root, a checking-for-updates
 * area, a header with a serial-number title, a LockFirmwareUpgradeView, and a progress bar with
 * its message. bind casts the root first, then finds each required child by id and throws with the
 * resource name of the first one missing. inflate creates the tree and passes it to bind. The root
 * is stored twice, as the private rootView and as the public backgroundLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.lockfirmwareupgrade.LockFirmwareUpgradeView;

import androidx.viewbinding.ViewBindings;

public final class FragmentLockFirmwareUpgradeBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout checkingForUpdatesLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView hubSerialNumberTitle;

    @NonNull
    public final ConstraintLayout backgroundLayout;

    @NonNull
    public final LockFirmwareUpgradeView lockFirmwareUpgradeViewLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressBarMessage;

    /**
     * Argument order matters: the second argument, a ConstraintLayout, becomes backgroundLayout
     * and the sixth, the LockFirmwareUpgradeView, becomes lockFirmwareUpgradeViewLayout; bind
     * passes the root as both the first and second.
     */
    private FragmentLockFirmwareUpgradeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout lockFirmwareUpgradeViewLayout,
            @NonNull RelativeLayout checkingForUpdatesLayout,
            @NonNull RelativeLayout headerLayout, @NonNull TextView hubSerialNumberTitle,
            @NonNull LockFirmwareUpgradeView lockFirmwareUpgradeView,
            @NonNull ProgressBar progressBar, @NonNull TextView progressBarMessage) {
        this.rootView = rootView;
        this.checkingForUpdatesLayout = checkingForUpdatesLayout;
        this.headerLayout = headerLayout;
        this.hubSerialNumberTitle = hubSerialNumberTitle;
        this.backgroundLayout = lockFirmwareUpgradeViewLayout;
        this.lockFirmwareUpgradeViewLayout = lockFirmwareUpgradeView;
        this.progressBar = progressBar;
        this.progressBarMessage = progressBarMessage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLockFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent supplies the root's layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLockFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the layout root, which bind
        // needs; attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_lock_firmware_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLockFirmwareUpgradeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type throws ClassCastException
            // before id is ever assigned.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Each id is recorded before its search so that, after a break, id names the first
            // view that was not found.
            id = R.id.checkingForUpdatesLayout;
            RelativeLayout checkingForUpdatesLayout = ViewBindings.findChildViewById(rootView, id);
            if (checkingForUpdatesLayout == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.hubSerialNumberTitle;
            TextView hubSerialNumberTitle = ViewBindings.findChildViewById(rootView, id);
            if (hubSerialNumberTitle == null) {
                break missingId;
            }

            // The view under this ID is the LockFirmwareUpgradeView, whatever the local is called.
            // It is stored in the lockFirmwareUpgradeViewLayout field; the root is backgroundLayout.
            id = R.id.lockFirmwareUpgradeViewLayout;
            LockFirmwareUpgradeView lockFirmwareUpgradeViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockFirmwareUpgradeViewLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressBarMessage;
            TextView progressBarMessage = ViewBindings.findChildViewById(rootView, id);
            if (progressBarMessage == null) {
                break missingId;
            }

            // rootLayout is passed twice, filling both rootView and backgroundLayout with the same
            // object.
            return new FragmentLockFirmwareUpgradeBinding(rootLayout, rootLayout, checkingForUpdatesLayout,
                    headerLayout, hubSerialNumberTitle, lockFirmwareUpgradeViewLayout, progressBar,
                    progressBarMessage);
        }
        // Example: without R.id.progressBarMessage the first five lookups succeed and id is left
        // at that value, so the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
