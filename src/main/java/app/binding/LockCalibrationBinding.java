/*
 * Resolves the views of the fragment_lock_calibration layout into final fields. Callers either
 * inflate through one of the two inflate overloads, both of which end in bind, or call bind
 * directly on a root they already hold. bind performs every lookup and cast before it calls the
 * private constructor, so no partly filled binding is ever returned and the constructor does
 * nothing but copy references. The binding keeps no other state and does not change the views it
 * holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

/**
 * Binding for fragment_lock_calibration: 28 children looked up by id, plus the root, which is also
 * exposed as backgroundLayout. bind fails unless every child exists.
 */
public final class LockCalibrationBinding {
    /**
     * First view that bind looks up, so a layout missing it reports animationView no matter what
     * else is absent.
     */
    public final LottieAnimationView animationView;

    public final ImageButton back;

    public final ImageButton backLock;

    public final ImageButton backUnlock;

    /**
     * Like calibrationUnlockLayout, this is a ConstraintLayout child distinct from the root; only
     * backgroundLayout refers to the root.
     */
    public final ConstraintLayout calibrationLockLayout;

    public final ConstraintLayout calibrationUnlockLayout;

    public final AnimationButton continueButton;

    public final TextView headerLabel;

    public final TextView headerLabelLock;

    public final TextView headerLabelUnlock;

    public final TextView infoLabel;

    public final TextView infoLabelLock;

    /**
     * inputArea, inputAreaLock and inputAreaUnlock share one type, so during bind only their ids
     * keep them apart.
     */
    public final RelativeLayout inputArea;

    public final RelativeLayout inputAreaLock;

    public final RelativeLayout inputAreaUnlock;

    public final ConstraintLayout lockConnectionLayout;

    public final AnimationButton lockPositionButton;

    public final MaterialButton needHelpButton;

    public final MaterialButton needHelpButtonLock;

    public final MaterialButton needHelpButtonUnlock;

    public final ConstraintLayout newPropertyLayout;

    public final ProgressBar progressBar;

    public final RelativeLayout resultLayout;

    public final ImageView tickImageView;

    public final ConstraintLayout unlockLayout;

    public final AnimationButton unlockPositionButton;

    public final PlayerView videoPlayerLock;

    public final PlayerView videoPlayerUnlock;

    /**
     * After bind, rootView and backgroundLayout always refer to the same view.
     */
    private final ConstraintLayout rootView;

    /**
     * Filled from the constructor parameter named contentLayout; this class has no contentLayout
     * field, so code that uses that name on the other bindings must use backgroundLayout here.
     */
    public final ConstraintLayout backgroundLayout;

    /**
     * Parameters follow the field order, except that the root comes in twice: first as rootView,
     * then as contentLayout, which is stored in backgroundLayout. Swapping two arguments of the
     * same type, such as the three RelativeLayout input areas, would still compile and bind the
     * wrong views.
     */
    private LockCalibrationBinding(
            ConstraintLayout rootView,
            LottieAnimationView animationView,
            ImageButton back,
            ImageButton backLock,
            ImageButton backUnlock,
            ConstraintLayout contentLayout,
            ConstraintLayout calibrationLockLayout,
            ConstraintLayout calibrationUnlockLayout,
            AnimationButton continueButton,
            TextView headerLabel,
            TextView headerLabelLock,
            TextView headerLabelUnlock,
            TextView infoLabel,
            TextView infoLabelLock,
            RelativeLayout inputArea,
            RelativeLayout inputAreaLock,
            RelativeLayout inputAreaUnlock,
            ConstraintLayout lockConnectionLayout,
            AnimationButton lockPositionButton,
            MaterialButton needHelpButton,
            MaterialButton needHelpButtonLock,
            MaterialButton needHelpButtonUnlock,
            ConstraintLayout newPropertyLayout,
            ProgressBar progressBar,
            RelativeLayout resultLayout,
            ImageView tickImageView,
            ConstraintLayout unlockLayout,
            AnimationButton unlockPositionButton,
            PlayerView videoPlayerLock,
            PlayerView videoPlayerUnlock
    ) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.back = back;
        this.backLock = backLock;
        this.backUnlock = backUnlock;
        // The only assignment whose field name differs from its parameter name.
        this.backgroundLayout = contentLayout;
        this.calibrationLockLayout = calibrationLockLayout;
        this.calibrationUnlockLayout = calibrationUnlockLayout;
        this.continueButton = continueButton;
        this.headerLabel = headerLabel;
        this.headerLabelLock = headerLabelLock;
        this.headerLabelUnlock = headerLabelUnlock;
        this.infoLabel = infoLabel;
        this.infoLabelLock = infoLabelLock;
        this.inputArea = inputArea;
        this.inputAreaLock = inputAreaLock;
        this.inputAreaUnlock = inputAreaUnlock;
        this.lockConnectionLayout = lockConnectionLayout;
        this.lockPositionButton = lockPositionButton;
        this.needHelpButton = needHelpButton;
        this.needHelpButtonLock = needHelpButtonLock;
        this.needHelpButtonUnlock = needHelpButtonUnlock;
        this.newPropertyLayout = newPropertyLayout;
        this.progressBar = progressBar;
        this.resultLayout = resultLayout;
        this.tickImageView = tickImageView;
        this.unlockLayout = unlockLayout;
        this.unlockPositionButton = unlockPositionButton;
        this.videoPlayerLock = videoPlayerLock;
        this.videoPlayerUnlock = videoPlayerUnlock;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Each of the 28 lookups sets id and then breaks out of the labelled block on null. For
     * example, a root lacking only tickImageView leaves id equal to R.id.tickImageView after 23
     * successful lookups, and no view after it is searched.
     */
    public static LockCalibrationBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animationView);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, R.id.back);
            if (back == null) {
                break missingId;
            }

            id = R.id.backLock;
            ImageButton backLock = ViewBindings.findChildViewById(rootView, R.id.backLock);
            if (backLock == null) {
                break missingId;
            }

            id = R.id.backUnlock;
            ImageButton backUnlock = ViewBindings.findChildViewById(rootView, R.id.backUnlock);
            if (backUnlock == null) {
                break missingId;
            }

            // The root is cast after the first four lookups, so a root that is not a
            // ConstraintLayout and lacks animationView, back, backLock or backUnlock reports that
            // id, while one with all four fails here with ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.calibrationLockLayout;
            ConstraintLayout calibrationLockLayout = ViewBindings.findChildViewById(rootView, R.id.calibrationLockLayout);
            if (calibrationLockLayout == null) {
                break missingId;
            }

            id = R.id.calibrationUnlockLayout;
            ConstraintLayout calibrationUnlockLayout = ViewBindings.findChildViewById(rootView, R.id.calibrationUnlockLayout);
            if (calibrationUnlockLayout == null) {
                break missingId;
            }

            id = R.id.continueButton;
            // findChildViewById is generic, so the check against AnimationButton happens at this
            // assignment; a view with this id of another type throws ClassCastException here
            // instead of producing the missing-view error.
            AnimationButton continueButton = ViewBindings.findChildViewById(rootView, R.id.continueButton);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.headerLabel;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, R.id.headerLabel);
            if (headerLabel == null) {
                break missingId;
            }

            id = R.id.headerLabelLock;
            TextView headerLabelLock = ViewBindings.findChildViewById(rootView, R.id.headerLabelLock);
            if (headerLabelLock == null) {
                break missingId;
            }

            id = R.id.headerLabelUnlock;
            TextView headerLabelUnlock = ViewBindings.findChildViewById(rootView, R.id.headerLabelUnlock);
            if (headerLabelUnlock == null) {
                break missingId;
            }

            id = R.id.infoLabel;
            TextView infoLabel = ViewBindings.findChildViewById(rootView, R.id.infoLabel);
            if (infoLabel == null) {
                break missingId;
            }

            id = R.id.infoLabelLock;
            TextView infoLabelLock = ViewBindings.findChildViewById(rootView, R.id.infoLabelLock);
            if (infoLabelLock == null) {
                break missingId;
            }

            id = R.id.inputArea;
            RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, R.id.inputArea);
            if (inputArea == null) {
                break missingId;
            }

            id = R.id.inputAreaLock;
            RelativeLayout inputAreaLock = ViewBindings.findChildViewById(rootView, R.id.inputAreaLock);
            if (inputAreaLock == null) {
                break missingId;
            }

            id = R.id.inputAreaUnlock;
            RelativeLayout inputAreaUnlock = ViewBindings.findChildViewById(rootView, R.id.inputAreaUnlock);
            if (inputAreaUnlock == null) {
                break missingId;
            }

            id = R.id.lockConnectionLayout;
            ConstraintLayout lockConnectionLayout = ViewBindings.findChildViewById(rootView, R.id.lockConnectionLayout);
            if (lockConnectionLayout == null) {
                break missingId;
            }

            id = R.id.lockPositionButton;
            AnimationButton lockPositionButton = ViewBindings.findChildViewById(rootView, R.id.lockPositionButton);
            if (lockPositionButton == null) {
                break missingId;
            }

            id = R.id.needHelpButton;
            MaterialButton needHelpButton = ViewBindings.findChildViewById(rootView, R.id.needHelpButton);
            if (needHelpButton == null) {
                break missingId;
            }

            id = R.id.needHelpButtonLock;
            MaterialButton needHelpButtonLock = ViewBindings.findChildViewById(rootView, R.id.needHelpButtonLock);
            if (needHelpButtonLock == null) {
                break missingId;
            }

            id = R.id.needHelpButtonUnlock;
            MaterialButton needHelpButtonUnlock = ViewBindings.findChildViewById(rootView, R.id.needHelpButtonUnlock);
            if (needHelpButtonUnlock == null) {
                break missingId;
            }

            id = R.id.newPropertyLayout;
            ConstraintLayout newPropertyLayout = ViewBindings.findChildViewById(rootView, R.id.newPropertyLayout);
            if (newPropertyLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.resultLayout;
            RelativeLayout resultLayout = ViewBindings.findChildViewById(rootView, R.id.resultLayout);
            if (resultLayout == null) {
                break missingId;
            }

            id = R.id.tickImageView;
            ImageView tickImageView = ViewBindings.findChildViewById(rootView, R.id.tickImageView);
            if (tickImageView == null) {
                break missingId;
            }

            id = R.id.unlockLayout;
            ConstraintLayout unlockLayout = ViewBindings.findChildViewById(rootView, R.id.unlockLayout);
            if (unlockLayout == null) {
                break missingId;
            }

            id = R.id.unlockPositionButton;
            AnimationButton unlockPositionButton = ViewBindings.findChildViewById(rootView, R.id.unlockPositionButton);
            if (unlockPositionButton == null) {
                break missingId;
            }

            id = R.id.videoPlayerLock;
            // bind only resolves the PlayerView; it does not give it a player, so that setup is
            // left to the caller.
            PlayerView videoPlayerLock = ViewBindings.findChildViewById(rootView, R.id.videoPlayerLock);
            if (videoPlayerLock == null) {
                break missingId;
            }

            id = R.id.videoPlayerUnlock;
            PlayerView videoPlayerUnlock = ViewBindings.findChildViewById(rootView, R.id.videoPlayerUnlock);
            if (videoPlayerUnlock == null) {
                break missingId;
            }

            // Passing contentLayout in both the first and sixth positions is what ties
            // backgroundLayout to the root; the remaining arguments are the looked-up children in
            // parameter order.
            return new LockCalibrationBinding(contentLayout, animationView, back,
                    backLock, backUnlock, contentLayout, calibrationLockLayout,
                    calibrationUnlockLayout, continueButton, headerLabel, headerLabelLock,
                    headerLabelUnlock, infoLabel, infoLabelLock, inputArea, inputAreaLock,
                    inputAreaUnlock, lockConnectionLayout, lockPositionButton, needHelpButton,
                    needHelpButtonLock, needHelpButtonUnlock, newPropertyLayout, progressBar,
                    resultLayout, tickImageView, unlockLayout, unlockPositionButton, videoPlayerLock,
                    videoPlayerUnlock);
        }
        // getResourceName maps the stored id back to a readable name, for example one ending in
        // id/videoPlayerUnlock when that was the first view not found, and the exception message
        // appends it to a fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent, so the root gets no layout parameters from a parent and is not
     * attached.
     */
    public static LockCalibrationBinding inflate(LayoutInflater inflater) {
        return LockCalibrationBinding.inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then attaches by hand, so the returned root is the
     * layout's own top view either way. Passing a parent with attachToParent false still lets the
     * inflater build matching layout parameters, but a null parent with attachToParent true throws
     * at addView.
     */
    public static LockCalibrationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_lock_calibration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a view is missing, the exception is thrown with the
        // root already added to the parent.
        return LockCalibrationBinding.bind(root);
    }
}
