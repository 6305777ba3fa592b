/*
 * Holds the views of the registration_email_fragment layout: a back button, a continue
 * AnimationButton, an email TextInputEditText, a TextInputLayout and a header label. inflate
 * creates the tree and passes it to bind, which finds each child by id and throws naming the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

public final class RegistrationEmailFragmentBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Public field named back, filled from the constructor parameter backButton and the R.id.back
     * lookup.
     */
    @NonNull
    public final ImageButton back;

    @NonNull
    public final AnimationButton continueButton;

    @NonNull
    public final TextInputEditText emailEditText;

    @NonNull
    public final TextInputLayout emailTextInputLayout;

    @NonNull
    public final TextView headerLabel;

    /**
     * Arguments are positional, so bind must pass them in this order to land each view in its
     * field.
     */
    private RegistrationEmailFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backButton, @NonNull AnimationButton continueButton,
            @NonNull TextInputEditText emailEditText,
            @NonNull TextInputLayout emailTextInputLayout, @NonNull TextView headerLabel) {
        this.rootView = rootView;
        this.back = backButton;
        this.continueButton = continueButton;
        this.emailEditText = emailEditText;
        this.emailTextInputLayout = emailTextInputLayout;
        this.headerLabel = headerLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegistrationEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not built from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegistrationEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the layout root, not the parent, comes back for bind.
        View root = inflater.inflate(R.layout.registration_email_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationEmailFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Every id is assigned before its search, so a break leaves id at the first missing view
        // for the message after the block.
        missingId: {
            id = R.id.back;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.continueButton;
            AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.emailEditText;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.emailTextInputLayout;
            TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.headerLabel;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new RegistrationEmailFragmentBinding((ConstraintLayout) rootView, backButton,
                    continueButton, emailEditText, emailTextInputLayout, headerLabel);
        }
        // Example: without R.id.emailTextInputLayout the first three lookups pass and id keeps
        // that value, so the exception names its resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
