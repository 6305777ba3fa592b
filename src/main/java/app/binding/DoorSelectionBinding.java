/*
 * Wraps the door-selection layout used during pin pad lock registration and exposes its input
 * views as typed fields. inflate always inflates detached, adds the root to parent only on
 * request, and then hands the root to bind. bind requires every listed child and reports the first
 * missing ID through a NullPointerException. Unlike container in DigitCodeBinding or HelpBinding,
 * no field reuses the root: newDoorLayout is a separate child found by ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class DoorSelectionBinding {
    private final ConstraintLayout rootView;
    /**
     * This field is filled from R.id.back, not from an ID named after the field.
     */
    public final ImageButton backButton;
    public final AnimationButton continueButton;
    public final TextView headerLabel;
    public final RelativeLayout inputArea;
    /**
     * nameEditText and nameTextInputLayout are each looked up from the root, not one from the
     * other. Both IDs must exist, or bind fails.
     */
    public final TextInputEditText nameEditText;
    public final TextInputLayout nameTextInputLayout;
    /**
     * This is a child ConstraintLayout found by ID, distinct from the root that getRoot returns.
     */
    public final ConstraintLayout newDoorLayout;

    /**
     * Argument order must match the call in bind. Several arguments share a type, so a swap would
     * still compile.
     */
    private DoorSelectionBinding(ConstraintLayout rootView, ImageButton backButton,
            AnimationButton continueButton, TextView headerLabel, RelativeLayout inputArea,
            TextInputEditText nameEditText, TextInputLayout nameTextInputLayout,
            ConstraintLayout newDoorLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.continueButton = continueButton;
        this.headerLabel = headerLabel;
        this.inputArea = inputArea;
        this.nameEditText = nameEditText;
        this.nameTextInputLayout = nameTextInputLayout;
        this.newDoorLayout = newDoorLayout;
    }

    /**
     * This returns the layout root that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params, and nothing
     * is attached.
     */
    public static DoorSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DoorSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root. Passing parent still
        // lets the root's layout attributes be read against it.
        View root = inflater.inflate(fennezo.solvomex.R.layout.fragment_pin_pad_lock_registration_door_selection, parent, false);
        // parent must be non-null when attachToParent is true, because the root is added to it by
        // hand.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No root cast happens before the lookups here. A root that is not a ConstraintLayout is
     * caught only at the return, after every child has been found.
     */
    public static DoorSelectionBinding bind(View rootView) {
        // The last looked-up ID is kept so a missing view can be reported by name.
        int id;
        missingId: {
            // The first lookup sets id. For example, if R.id.back is absent, the break leaves id
            // at R.id.back, and that name is reported.
            id = R.id.back;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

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

            id = R.id.nameEditText;
            TextInputEditText nameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.nameTextInputLayout;
            TextInputLayout nameTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (nameTextInputLayout == null) {
                break missingId;
            }

            id = R.id.newDoorLayout;
            ConstraintLayout newDoorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (newDoorLayout == null) {
                break missingId;
            }

            // This is the only place the root is cast. A root that is not a ConstraintLayout
            // throws ClassCastException here, not the NullPointerException below.
            return new DoorSelectionBinding((ConstraintLayout) rootView, backButton,
                    continueButton, headerLabel, inputArea, nameEditText, nameTextInputLayout,
                    newDoorLayout);
        }
        // getResourceName turns the last assigned id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
