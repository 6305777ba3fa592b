/*
 * Inflates or wraps the screen shown after a pin pad invite is sent and exposes its image, done
 * button and header as typed fields. inflate always inflates detached, adds the root to parent
 * only on request, and then passes the root to bind. bind requires all three children and throws a
 * NullPointerException naming the first ID it cannot find. The root is cast to ConstraintLayout
 * only when the binding is built.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

/**
 * Instances come only from bind, because the constructor is private. All three view fields are
 * non-null once built.
 */
public final class PinPadInviteSentBinding {
    private final ConstraintLayout rootView;
    public final ImageView animationView;
    public final MaterialButton doneButton;
    public final TextView headerLabel;

    private PinPadInviteSentBinding(ConstraintLayout rootView, ImageView animationView,
            MaterialButton doneButton, TextView headerLabel) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.doneButton = doneButton;
        this.headerLabel = headerLabel;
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
    public static PinPadInviteSentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PinPadInviteSentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root. Passing parent still
        // lets the root's layout attributes be read against it.
        View root = inflater.inflate(fennezo.solvomex.R.layout.fragment_pin_pad_invite_sent, parent, false);
        // parent must be non-null when attachToParent is true, because the root is added to it by
        // hand.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run as animationView, doneButton, headerLabel. For example, if doneButton is absent,
     * id holds R.id.doneButton at the break, and headerLabel is never looked up.
     */
    public static PinPadInviteSentBinding bind(View rootView) {
        // The last looked-up ID is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.animationView;
            // animationView is cast to ImageView, so the view under this ID must be an ImageView
            // or a subclass.
            ImageView animationView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.doneButton;
            MaterialButton doneButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.headerLabel;
            TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            // This is the only root cast. A root of another class throws ClassCastException here,
            // after all three children were found.
            return new PinPadInviteSentBinding((ConstraintLayout) rootView, animationView,
                    doneButton, headerLabel);
        }
        // getResourceName turns the last assigned id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
