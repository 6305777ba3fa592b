/*
 * Inflates or wraps the registration digit-code layout and exposes its views as typed fields.
 * inflate always inflates detached, adds the root to parent only on request, and then hands the
 * root to bind. bind looks up each required child in turn and throws a NullPointerException naming
 * the first ID it cannot find. The root must be a ConstraintLayout, and it is exposed both through
 * getRoot and as container.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;
import solvomex.core.framework.views.CodeDigitEditText;

public final class DigitCodeBinding {
    private final ConstraintLayout rootView;
    /**
     * This field is filled from R.id.back. The constructor parameter that carries it is named
     * backButton.
     */
    public final ImageButton back;
    public final ConstraintLayout container;
    public final CodeDigitEditText codeDigitLayout;
    public final AnimationButton continueButton;
    public final TextView headerLabel;
    public final TextView noCodeTextView;
    public final TextView noCodeTryAgainTextView;

    /**
     * Argument order must match the call at the end of bind. The three TextViews share a type, so
     * a swap would compile but wire the wrong views.
     */
    private DigitCodeBinding(ConstraintLayout rootView, ImageButton backButton,
            ConstraintLayout container, CodeDigitEditText codeDigitInput,
            AnimationButton continueButton, TextView headerLabel, TextView noCodeTextView,
            TextView noCodeTryAgainTextView) {
        this.rootView = rootView;
        this.back = backButton;
        this.container = container;
        this.codeDigitLayout = codeDigitInput;
        this.continueButton = continueButton;
        this.headerLabel = headerLabel;
        this.noCodeTextView = noCodeTextView;
        this.noCodeTryAgainTextView = noCodeTryAgainTextView;
    }

    /**
     * This returns the same object that the container field holds.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params, and nothing
     * is attached.
     */
    public static DigitCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DigitCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, not parent. Passing
        // parent still lets the root's layout attributes be read against it.
        View root = inflater.inflate(fennezo.solvomex.R.layout.registration_digit_code_fragment, parent, false);
        // The root is added by hand so that bind always receives the layout root. parent must be
        // non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow the order written below: back, then the root cast, then the remaining
     * children. The first view that is absent decides which name the exception reports.
     */
    public static DigitCodeBinding bind(View rootView) {
        // The last looked-up ID is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.back;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // There is no lookup here because container is the root itself. If the root is not a
            // ConstraintLayout, this throws ClassCastException before codeDigitLayout is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.codeDigitLayout;
            // The codeDigitLayout field is read from the ID of the same name. A view of a different
            // class under that ID throws ClassCastException.
            CodeDigitEditText codeDigitInput = (CodeDigitEditText) ViewBindings.findChildViewById(rootView, id);
            if (codeDigitInput == null) {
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

            id = R.id.noCodeTextView;
            TextView noCodeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noCodeTextView == null) {
                break missingId;
            }

            id = R.id.noCodeTryAgainTextView;
            TextView noCodeTryAgainTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noCodeTryAgainTextView == null) {
                break missingId;
            }

            // The root is cast again for the private field. The same cast already passed for
            // container.
            return new DigitCodeBinding((ConstraintLayout) rootView, backButton, container,
                    codeDigitInput, continueButton, headerLabel, noCodeTextView,
                    noCodeTryAgainTextView);
        }
        // getResourceName returns the full package:type/entry name for id. That id is the last one
        // assigned before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
