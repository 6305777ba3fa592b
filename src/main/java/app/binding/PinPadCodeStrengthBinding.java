/*
 * Binds the fragment_pin_pad_code_strength layout, part of which is a subtree bound by its own
 * PinPadDeliveryBinding. inflate creates the root and passes it to bind. bind finds the subtree's
 * root by id and hands it to PinPadDeliveryBinding.bind for that subtree's fields, then resolves
 * four more children and reuses the root as contentLayout. The result exposes the nested binding
 * as activeDeliveryTicket rather than as a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

import solvomex.core.framework.views.pincode.PinCodeStrengthView;

public final class PinPadCodeStrengthBinding {
    /**
     * A binding object, not a view; its own fields reach into the subtree rooted at the view with
     * id activeDeliveryTicket.
     */
    public final PinPadDeliveryBinding activeDeliveryTicket;

    public final RelativeLayout activeDeliveryTicketLayout;

    public final ConstraintLayout contentLayout;

    public final NestedScrollView nestedScrollView;

    public final PinCodeStrengthView pinCodeStrengthView;

    public final ImageView pinPadBackground;

    private final ConstraintLayout rootView;

    /**
     * Parameter order differs from field order: contentLayout comes last here, and it is the same
     * view as rootView.
     */
    private PinPadCodeStrengthBinding(
            ConstraintLayout rootView,
            PinPadDeliveryBinding activeDeliveryTicket,
            RelativeLayout activeDeliveryTicketLayout,
            NestedScrollView nestedScrollView,
            PinCodeStrengthView pinCodeStrengthView,
            ImageView pinPadBackground,
            ConstraintLayout contentLayout
    ) {
        this.rootView = rootView;
        this.activeDeliveryTicket = activeDeliveryTicket;
        this.activeDeliveryTicketLayout = activeDeliveryTicketLayout;
        this.nestedScrollView = nestedScrollView;
        this.pinCodeStrengthView = pinCodeStrengthView;
        this.pinPadBackground = pinPadBackground;
        this.contentLayout = contentLayout;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static PinPadCodeStrengthBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.activeDeliveryTicket;
            View activeDeliveryTicketView = ViewBindings.findChildViewById(rootView, R.id.activeDeliveryTicket);
            if (activeDeliveryTicketView == null) {
                break missingId;
            }
            // Called only after the null check, so the nested bind never receives a null view;
            // anything it throws is not caught here and leaves bind without going through the
            // missing-view message below.
            PinPadDeliveryBinding activeDeliveryTicket = PinPadDeliveryBinding.bind(activeDeliveryTicketView);

            id = R.id.activeDeliveryTicketLayout;
            RelativeLayout activeDeliveryTicketLayout = ViewBindings.findChildViewById(rootView, R.id.activeDeliveryTicketLayout);
            if (activeDeliveryTicketLayout == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, R.id.nestedScrollView);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.pinCodeStrengthView;
            PinCodeStrengthView pinCodeStrengthView = ViewBindings.findChildViewById(rootView, R.id.pinCodeStrengthView);
            if (pinCodeStrengthView == null) {
                break missingId;
            }

            id = R.id.pinPadBackground;
            ImageView pinPadBackground = ViewBindings.findChildViewById(rootView, R.id.pinPadBackground);
            if (pinPadBackground == null) {
                break missingId;
            }

            // Cast only after every lookup has succeeded, so missing views are always reported
            // before a wrong root type; the constructor call below casts the same view again for
            // rootView.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new PinPadCodeStrengthBinding((ConstraintLayout) rootView, activeDeliveryTicket,
                    activeDeliveryTicketLayout, nestedScrollView, pinCodeStrengthView,
                    pinPadBackground, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PinPadCodeStrengthBinding inflate(LayoutInflater inflater) {
        return PinPadCodeStrengthBinding.inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false keeps the returned view as the layout's own root. The
     * parent then only shapes layout parameters, and it must be non-null when attachToParent is
     * true because addView is called on it.
     */
    public static PinPadCodeStrengthBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pin_pad_code_strength, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PinPadCodeStrengthBinding.bind(root);
    }
}
