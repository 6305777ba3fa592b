/*
 * Binds the fragment_legal layout: inflate creates the root view, adds it to a parent if asked,
 * and passes it to bind, which resolves five children by id and reuses the root as contentLayout.
 * A caller holding an instance can rely on every public field being non-null, because bind either
 * finds all of them or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

public final class LegalBinding {
    public final ImageButton back;

    /**
     * The root view itself, not a child; bind stores the same ConstraintLayout here and in
     * rootView.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView emailChevron;

    public final TextView legalTitle;

    public final RelativeLayout privacyPolicyLayout;

    public final RelativeLayout termsOfUseLayout;

    private final ConstraintLayout rootView;

    private LegalBinding(
            ConstraintLayout rootView,
            ImageButton back,
            ConstraintLayout contentLayout,
            ImageView emailChevron,
            TextView legalTitle,
            RelativeLayout privacyPolicyLayout,
            RelativeLayout termsOfUseLayout
    ) {
        this.rootView = rootView;
        this.back = back;
        this.contentLayout = contentLayout;
        this.emailChevron = emailChevron;
        this.legalTitle = legalTitle;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.termsOfUseLayout = termsOfUseLayout;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * The order of checks decides which error a caller sees: back is looked up first, then the
     * root is cast, then emailChevron, legalTitle, privacyPolicyLayout and termsOfUseLayout, so a
     * layout missing both legalTitle and termsOfUseLayout reports legalTitle.
     */
    public static LegalBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, R.id.back);
            if (back == null) {
                break missingId;
            }

            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.emailChevron;
            ImageView emailChevron = ViewBindings.findChildViewById(rootView, R.id.emailChevron);
            if (emailChevron == null) {
                break missingId;
            }

            id = R.id.legalTitle;
            TextView legalTitle = ViewBindings.findChildViewById(rootView, R.id.legalTitle);
            if (legalTitle == null) {
                break missingId;
            }

            id = R.id.privacyPolicyLayout;
            RelativeLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, R.id.privacyPolicyLayout);
            if (privacyPolicyLayout == null) {
                break missingId;
            }

            id = R.id.termsOfUseLayout;
            RelativeLayout termsOfUseLayout = ViewBindings.findChildViewById(rootView, R.id.termsOfUseLayout);
            if (termsOfUseLayout == null) {
                break missingId;
            }

            return new LegalBinding((ConstraintLayout) rootView, back, contentLayout,
                    emailChevron, legalTitle, privacyPolicyLayout, termsOfUseLayout);
        }
        // Reached only by breaking out of the labelled block, when id holds the resource id of the
        // first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static LegalBinding inflate(LayoutInflater inflater) {
        return LegalBinding.inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null, since the root is added through
     * parent.addView after inflating with attachToRoot false; with it false, parent may be null
     * and only affects the layout parameters generated for the root.
     */
    public static LegalBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LegalBinding.bind(root);
    }
}
