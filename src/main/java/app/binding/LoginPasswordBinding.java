/*
 * Holds typed references to the views of the password log-in layout, so callers reach them without
 * their own lookups. inflate builds the layout from R.layout.fragment_login_password and hands its
 * root to bind. bind looks up five required children by id in a fixed order and stops at the first
 * one that is missing. Instead of returning a partial binding, it throws NullPointerException
 * naming that id, so a successful result always has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import solvomex.core.framework.views.AnimationButton;

import fennezo.solvomex.R;

/**
 * Binds the log-in password screen.
 */
public final class LoginPasswordBinding {
    private final ConstraintLayout rootView;
    public final ImageButton back;
    public final AnimationButton continueButton;
    public final TextView forgotPasswordLink;
    public final TextInputLayout inputLayout;
    public final TextInputEditText passwordEditText;

    private LoginPasswordBinding(ConstraintLayout rootView, ImageButton back, AnimationButton continueButton, TextView forgotPasswordLink, TextInputLayout inputLayout, TextInputEditText passwordEditText) {
        this.rootView = rootView;
        this.back = back;
        this.continueButton = continueButton;
        this.forgotPasswordLink = forgotPasswordLink;
        this.inputLayout = inputLayout;
        this.passwordEditText = passwordEditText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and no attaching, the root gets no layout params from a parent.
     */
    public static LoginPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind always receives the layout's own root rather than the
        // parent. When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_login_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginPasswordBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // failed, which the code after the block reads for its message.
        missingId: {
            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.continueButton;
            AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.forgotPasswordLink;
            TextView forgotPasswordLink = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordLink == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.passwordEditText;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. Any other root type
            // throws ClassCastException here.
            return new LoginPasswordBinding((ConstraintLayout) rootView, back, continueButton, forgotPasswordLink, inputLayout, passwordEditText);
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
