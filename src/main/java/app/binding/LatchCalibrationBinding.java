/*
 * Resolves the views of the fragment_latch_calibration layout into one object of final references.
 * inflate builds the tree and hands its root to bind. bind looks up each required child by id
 * under that root, in a fixed order, and builds the instance only when every lookup succeeds. The
 * root itself is not looked up and serves as both getRoot and backgroundLayout. The first absent
 * id ends binding with an exception that names that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import solvomex.core.framework.views.AnimationButton;

import fennezo.solvomex.R;

/**
 * Binds the latch calibration screen.
 */
public final class LatchCalibrationBinding {
    /**
     * Same object as backgroundLayout; it is kept private and exposed only through getRoot.
     */
    private final ConstraintLayout rootView;
    /**
     * Not found by id; it is the view passed to bind, cast.
     */
    public final ConstraintLayout backgroundLayout;
    public final LottieAnimationView animationView;
    public final ConstraintLayout calibrationLayout;
    public final ImageButton cancelCalibration;
    public final ImageButton closeButton;
    public final MaterialButton contactSupportButton;
    public final AnimationButton continueButton;
    public final AnimationButton finishButton;
    public final ImageView helpImageView;
    public final ConstraintLayout lockConnectionLayout;
    public final ProgressBar progressBar;
    public final ImageView tickImageView;
    public final TextView tryingToConnectMessage;

    /**
     * Only bind calls this, after every lookup returned non-null, so no field is null.
     * Neighbouring parameters share types (rootView and backgroundLayout, the two ImageButtons,
     * the two AnimationButtons). Swapping such arguments still compiles but wires a field to the
     * wrong view, so parameter order and argument order must stay in step.
     */
    private LatchCalibrationBinding(ConstraintLayout rootView, ConstraintLayout backgroundLayout, LottieAnimationView animationView, ConstraintLayout calibrationLayout, ImageButton cancelCalibration, ImageButton closeButton, MaterialButton contactSupportButton, AnimationButton continueButton, AnimationButton finishButton, ImageView helpImageView, ConstraintLayout lockConnectionLayout, ProgressBar progressBar, ImageView tickImageView, TextView tryingToConnectMessage) {
        this.rootView = rootView;
        this.backgroundLayout = backgroundLayout;
        this.animationView = animationView;
        this.calibrationLayout = calibrationLayout;
        this.cancelCalibration = cancelCalibration;
        this.closeButton = closeButton;
        this.contactSupportButton = contactSupportButton;
        this.continueButton = continueButton;
        this.finishButton = finishButton;
        this.helpImageView = helpImageView;
        this.lockConnectionLayout = lockConnectionLayout;
        this.progressBar = progressBar;
        this.tickImageView = tickImageView;
        this.tryingToConnectMessage = tryingToConnectMessage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's declared layout parameters are not resolved against anything, and
     * the returned root has no parent until the caller adds it.
     */
    public static LatchCalibrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LatchCalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than parent,
        // which is what bind needs. Passing parent still lets the root's layout parameters match
        // that parent's type.
        View root = inflater.inflate(R.layout.fragment_latch_calibration, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws
            // NullPointerException. Adding the view before binding does not change the lookups,
            // which start at root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's ConstraintLayout root. A view found under an expected id but
     * of another class throws ClassCastException at its assignment. Only absence is reported by
     * name, and only the first absent view in this order.
     */
    public static LatchCalibrationBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block and skips the return. id still holds the
        // value set just before that lookup, so the message names the absent view. Any added
        // lookup needs its own id assignment first.
        missingId: {
            // This cast runs before any lookup, so a root of another class fails with
            // ClassCastException before any missing-view check.
            ConstraintLayout backgroundLayout = (ConstraintLayout) rootView;

            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.calibrationLayout;
            ConstraintLayout calibrationLayout = ViewBindings.findChildViewById(rootView, id);
            if (calibrationLayout == null) {
                break missingId;
            }

            id = R.id.cancelCalibration;
            ImageButton cancelCalibration = ViewBindings.findChildViewById(rootView, id);
            if (cancelCalibration == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.contactSupportButton;
            MaterialButton contactSupportButton = ViewBindings.findChildViewById(rootView, id);
            if (contactSupportButton == null) {
                break missingId;
            }

            id = R.id.continueButton;
            AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.finishButton;
            AnimationButton finishButton = ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }

            id = R.id.helpImageView;
            ImageView helpImageView = ViewBindings.findChildViewById(rootView, id);
            if (helpImageView == null) {
                break missingId;
            }

            id = R.id.lockConnectionLayout;
            ConstraintLayout lockConnectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockConnectionLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tickImageView;
            ImageView tickImageView = ViewBindings.findChildViewById(rootView, id);
            if (tickImageView == null) {
                break missingId;
            }

            id = R.id.tryingToConnectMessage;
            TextView tryingToConnectMessage = ViewBindings.findChildViewById(rootView, id);
            if (tryingToConnectMessage == null) {
                break missingId;
            }

            // rootView is passed twice, as the private root and as backgroundLayout, so both refer
            // to the same view.
            return new LatchCalibrationBinding((ConstraintLayout) rootView, backgroundLayout, animationView, calibrationLayout, cancelCalibration, closeButton, contactSupportButton, continueButton, finishButton, helpImageView, lockConnectionLayout, progressBar, tickImageView, tryingToConnectMessage);
        }
        // Reached only through a break. getResourceName yields the full package:type/entry name
        // instead of the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Only a missing view raises this NullPointerException. A wrong view class surfaces as
        // ClassCastException, which callers catching this type will not see.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
