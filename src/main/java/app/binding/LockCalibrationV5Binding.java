/*
 * Holds typed references to the views of the fragment_lock_calibration_v5 layout, so callers reach
 * them as fields instead of repeating id lookups. The two inflate overloads inflate that layout
 * and pass its root to bind. bind can also be called directly on a view tree that was inflated
 * elsewhere. bind resolves each child by its id in a fixed order and casts each result to the
 * field's declared type. Only when every lookup succeeds does it pass all the views to the private
 * constructor, which stores them in final fields that never change afterward.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import solvomex.core.framework.views.AnimationButton;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate. Many fields share a suffix such as Intro, Lock, Unlock, CloseDoor, TestKey or AutoTest.
 * A field without a suffix, like back or headerLabel, is resolved from its own id. It is a
 * different view from any suffixed field, because a view carries a single id.
 */
public final class LockCalibrationV5Binding {
    /**
     * Every public field is final and non-null once bind returns. Each was resolved by its id
     * under the root, apart from backgroundLayout.
     */
    public final LottieAnimationView animationView;
    /**
     * Resolved second in bind, right after animationView. The lookup order in bind follows this
     * field order, except for the root, which is cast in the place of backgroundLayout.
     */
    public final ConstraintLayout autoTestLayout;
    /**
     * The suffixed back buttons that follow each come from their own id. Setting a listener on one
     * of them leaves the others untouched.
     */
    public final ImageButton back;
    public final ImageButton backAutoTest;
    public final ImageButton backCloseDoor;
    public final ImageButton backIntro;
    public final ImageButton backLock;
    public final ImageButton backTestKey;
    public final ImageButton backUnlock;
    /**
     * Same object as backgroundLayout; it is kept private and exposed only through getRoot.
     */
    private final ConstraintLayout rootLayout;
    /**
     * This field is not looked up by id. bind casts the root view itself, so this field and
     * getRoot return the same ConstraintLayout. A root of any other type fails with
     * ClassCastException inside bind.
     */
    public final ConstraintLayout backgroundLayout;
    /**
     * There are six calibration*Layout fields, one per suffix, each a ConstraintLayout resolved
     * under its own id. autoTestLayout, closeDoorLayout, introLayout and testKeyLayout come from
     * other ids, so they are distinct views.
     */
    public final ConstraintLayout calibrationAutoTestLayout;
    public final ConstraintLayout calibrationCloseDoorLayout;
    public final ConstraintLayout calibrationIntroLayout;
    public final ConstraintLayout calibrationLockLayout;
    public final ConstraintLayout calibrationTestKeyLayout;
    public final ConstraintLayout calibrationUnlockLayout;
    /**
     * AnimationButton is a project class. bind casts whatever view carries this id to that class.
     * If the widget in the layout is changed to another class and this field is not, bind throws
     * ClassCastException rather than the missing-view exception.
     */
    public final AnimationButton closeDoorButton;
    public final ConstraintLayout closeDoorLayout;
    public final AnimationButton continueButton;
    /**
     * This is the only LinearLayout in the binding. A view of any other layout class under this id
     * fails the cast in bind.
     */
    public final LinearLayout finishedButtonLayout;
    public final AnimationButton getStartedButton;
    /**
     * The field is typed as TextView, so any TextView subclass in the layout passes the cast.
     * Callers get TextView methods without casting again.
     */
    public final TextView headerLabel;
    public final TextView headerLabelAutoTest;
    public final TextView headerLabelClosedDoor;
    public final TextView headerLabelIntro;
    public final TextView headerLabelLock;
    public final TextView headerLabelTestKey;
    public final TextView headerLabelUnlock;
    public final TextView infoLabelCloseDoor;
    public final TextView infoLabelIntro;
    public final TextView infoLabelLock;
    public final TextView infoLabelUnlock;
    /**
     * There are seven RelativeLayout input areas: the unsuffixed inputArea plus one for each
     * suffix. resultLayout is the only other RelativeLayout field.
     */
    public final RelativeLayout inputArea;
    public final RelativeLayout inputAreaAutoTest;
    public final RelativeLayout inputAreaCloseDoor;
    public final RelativeLayout inputAreaIntro;
    public final RelativeLayout inputAreaLock;
    public final RelativeLayout inputAreaTestKey;
    public final RelativeLayout inputAreaUnlock;
    public final ConstraintLayout introLayout;
    public final ConstraintLayout lockConnectionLayout;
    public final AnimationButton lockPositionButton;
    /**
     * There is one unsuffixed needHelpButton plus six suffixed ones, each resolved separately.
     * yesButton and noButton are the only other MaterialButton fields.
     */
    public final MaterialButton needHelpButton;
    public final MaterialButton needHelpButtonAutoTest;
    public final MaterialButton needHelpButtonCloseDoor;
    public final MaterialButton needHelpButtonIntro;
    public final MaterialButton needHelpButtonLock;
    public final MaterialButton needHelpButtonTestKey;
    public final MaterialButton needHelpButtonUnlock;
    public final ConstraintLayout newPropertyLayout;
    public final MaterialButton noButton;
    /**
     * progressBar and progressBarAutoTest come from separate ids. testKeySpinner is also a
     * ProgressBar, but it is resolved under its own id.
     */
    public final ProgressBar progressBar;
    public final ProgressBar progressBarAutoTest;
    public final RelativeLayout resultLayout;
    public final ConstraintLayout testKeyLayout;
    public final ProgressBar testKeySpinner;
    /**
     * The field is typed as plain ImageView, so any ImageView subclass placed under this id also
     * binds.
     */
    public final ImageView tickImageView;
    /**
     * This is one of five AnimationButton fields, along with closeDoorButton, continueButton,
     * getStartedButton and lockPositionButton. bind casts all five to that project class.
     */
    public final AnimationButton unlockPositionButton;
    /**
     * PlayerView comes from the ExoPlayer UI library. The binding holds only the view; nothing
     * here creates, attaches or releases a player. There are five player fields and none has the
     * Intro suffix, so code for that step has no PlayerView here.
     */
    public final PlayerView videoPlayerAutoTest;
    public final PlayerView videoPlayerCloseDoor;
    public final PlayerView videoPlayerLock;
    public final PlayerView videoPlayerTestKey;
    public final PlayerView videoPlayerUnlock;
    /**
     * This is the last field resolved in bind. A new field needs a declaration, a constructor
     * parameter, an assignment and a lookup in bind, with the constructor call listing it at the
     * same position as the parameter.
     */
    public final MaterialButton yesButton;

    /**
     * Receives only views that bind has already resolved and checked for null. The parameters are
     * positional and many share a type, so swapping two same-typed arguments in bind still
     * compiles but stores views in the wrong fields. rootLayout and rootContainer receive the same
     * object.
     */
    private LockCalibrationV5Binding(ConstraintLayout rootLayout, LottieAnimationView animationView,
            ConstraintLayout autoTestLayout, ImageButton back, ImageButton backAutoTest,
            ImageButton backCloseDoor, ImageButton backIntro, ImageButton backLock,
            ImageButton backTestKey, ImageButton backUnlock, ConstraintLayout rootContainer,
            ConstraintLayout calibrationAutoTestLayout, ConstraintLayout calibrationCloseDoorLayout,
            ConstraintLayout calibrationIntroLayout, ConstraintLayout calibrationLockLayout,
            ConstraintLayout calibrationTestKeyLayout, ConstraintLayout calibrationUnlockLayout,
            AnimationButton closeDoorButton, ConstraintLayout closeDoorLayout, AnimationButton continueButton,
            LinearLayout finishedButtonLayout, AnimationButton getStartedButton, TextView headerLabel,
            TextView headerLabelAutoTest, TextView headerLabelClosedDoor, TextView headerLabelIntro,
            TextView headerLabelLock, TextView headerLabelTestKey, TextView headerLabelUnlock,
            TextView infoLabelCloseDoor, TextView infoLabelIntro, TextView infoLabelLock,
            TextView infoLabelUnlock, RelativeLayout inputArea, RelativeLayout inputAreaAutoTest,
            RelativeLayout inputAreaCloseDoor, RelativeLayout inputAreaIntro,
            RelativeLayout inputAreaLock, RelativeLayout inputAreaTestKey,
            RelativeLayout inputAreaUnlock, ConstraintLayout introLayout,
            ConstraintLayout lockConnectionLayout, AnimationButton lockPositionButton,
            MaterialButton needHelpButton, MaterialButton needHelpButtonAutoTest,
            MaterialButton needHelpButtonCloseDoor, MaterialButton needHelpButtonIntro,
            MaterialButton needHelpButtonLock, MaterialButton needHelpButtonTestKey,
            MaterialButton needHelpButtonUnlock, ConstraintLayout newPropertyLayout,
            MaterialButton noButton, ProgressBar progressBar, ProgressBar progressBarAutoTest,
            RelativeLayout resultLayout, ConstraintLayout testKeyLayout, ProgressBar testKeySpinner,
            ImageView tickImageView, AnimationButton unlockPositionButton,
            PlayerView videoPlayerAutoTest, PlayerView videoPlayerCloseDoor,
            PlayerView videoPlayerLock, PlayerView videoPlayerTestKey,
            PlayerView videoPlayerUnlock, MaterialButton yesButton) {
        this.rootLayout = rootLayout;
        this.animationView = animationView;
        this.autoTestLayout = autoTestLayout;
        this.back = back;
        this.backAutoTest = backAutoTest;
        this.backCloseDoor = backCloseDoor;
        this.backIntro = backIntro;
        this.backLock = backLock;
        this.backTestKey = backTestKey;
        this.backUnlock = backUnlock;
        // The parameter named rootContainer lands in backgroundLayout. This is the one assignment
        // where the parameter and field names differ.
        this.backgroundLayout = rootContainer;
        this.calibrationAutoTestLayout = calibrationAutoTestLayout;
        this.calibrationCloseDoorLayout = calibrationCloseDoorLayout;
        this.calibrationIntroLayout = calibrationIntroLayout;
        this.calibrationLockLayout = calibrationLockLayout;
        this.calibrationTestKeyLayout = calibrationTestKeyLayout;
        this.calibrationUnlockLayout = calibrationUnlockLayout;
        this.closeDoorButton = closeDoorButton;
        this.closeDoorLayout = closeDoorLayout;
        this.continueButton = continueButton;
        this.finishedButtonLayout = finishedButtonLayout;
        this.getStartedButton = getStartedButton;
        this.headerLabel = headerLabel;
        this.headerLabelAutoTest = headerLabelAutoTest;
        this.headerLabelClosedDoor = headerLabelClosedDoor;
        this.headerLabelIntro = headerLabelIntro;
        this.headerLabelLock = headerLabelLock;
        this.headerLabelTestKey = headerLabelTestKey;
        this.headerLabelUnlock = headerLabelUnlock;
        this.infoLabelCloseDoor = infoLabelCloseDoor;
        this.infoLabelIntro = infoLabelIntro;
        this.infoLabelLock = infoLabelLock;
        this.infoLabelUnlock = infoLabelUnlock;
        this.inputArea = inputArea;
        this.inputAreaAutoTest = inputAreaAutoTest;
        this.inputAreaCloseDoor = inputAreaCloseDoor;
        this.inputAreaIntro = inputAreaIntro;
        this.inputAreaLock = inputAreaLock;
        this.inputAreaTestKey = inputAreaTestKey;
        this.inputAreaUnlock = inputAreaUnlock;
        this.introLayout = introLayout;
        this.lockConnectionLayout = lockConnectionLayout;
        this.lockPositionButton = lockPositionButton;
        this.needHelpButton = needHelpButton;
        this.needHelpButtonAutoTest = needHelpButtonAutoTest;
        this.needHelpButtonCloseDoor = needHelpButtonCloseDoor;
        this.needHelpButtonIntro = needHelpButtonIntro;
        this.needHelpButtonLock = needHelpButtonLock;
        this.needHelpButtonTestKey = needHelpButtonTestKey;
        this.needHelpButtonUnlock = needHelpButtonUnlock;
        this.newPropertyLayout = newPropertyLayout;
        this.noButton = noButton;
        this.progressBar = progressBar;
        this.progressBarAutoTest = progressBarAutoTest;
        this.resultLayout = resultLayout;
        this.testKeyLayout = testKeyLayout;
        this.testKeySpinner = testKeySpinner;
        this.tickImageView = tickImageView;
        this.unlockPositionButton = unlockPositionButton;
        this.videoPlayerAutoTest = videoPlayerAutoTest;
        this.videoPlayerCloseDoor = videoPlayerCloseDoor;
        this.videoPlayerLock = videoPlayerLock;
        this.videoPlayerTestKey = videoPlayerTestKey;
        this.videoPlayerUnlock = videoPlayerUnlock;
        this.yesButton = yesButton;
    }

    /**
     * Returns the view that was passed to bind, the same instance as backgroundLayout.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes no parent, so the inflater builds no layout params for the root from a container and
     * nothing is attached. The caller must add getRoot to a hierarchy itself.
     */
    public static LockCalibrationV5Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is handed to LayoutInflater only so it can build the root's layout params; attaching
     * is then done by hand. Calling with attachToParent true and a null parent fails in addView
     * with NullPointerException before bind runs.
     */
    public static LockCalibrationV5Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than parent.
        // bind needs that root, because it casts it to ConstraintLayout and searches below it.
        View root = inflater.inflate(fennezo.solvomex.R.layout.fragment_lock_calibration_v5, parent, false);
        if (attachToParent) {
            // addView with no index appends the root as the parent's last child, keeping the
            // layout params the inflater derived from parent.
            parent.addView(root);
        }
        // bind runs after attaching. If a view is missing, the exception is thrown while the root
        // is already a child of parent.
        return bind(root);
    }

    /**
     * Works on any tree whose root is a ConstraintLayout and whose descendants carry every id
     * looked up below. It inflates nothing, so it can be given a view produced elsewhere. Each
     * lookup searches below rootView by id.
     */
    public static LockCalibrationV5Binding bind(View rootView) {
        // Every child view is required; the first one missing ends the lookup with an exception naming its id.
        int id;
        // The labeled block carries the failure path. Each null check breaks to just past the
        // block, while success returns from inside it, so the code after the block runs only when
        // a view is missing.
        missingId: {
            // id is assigned before each lookup to keep it in step with the current view. If it
            // were set after the lookup, a failure would report the previous view's id.
            id = fennezo.solvomex.R.id.animationView;
            // The cast applies to whatever view has this id. A view of another class fails here
            // with ClassCastException instead of the missing-view path, so the error then names a
            // type, not an id.
            LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.autoTestLayout;
            ConstraintLayout autoTestLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (autoTestLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.back;
            ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.backAutoTest;
            ImageButton backAutoTest = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backAutoTest == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.backCloseDoor;
            ImageButton backCloseDoor = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backCloseDoor == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.backIntro;
            ImageButton backIntro = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backIntro == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.backLock;
            ImageButton backLock = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backLock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.backTestKey;
            ImageButton backTestKey = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backTestKey == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.backUnlock;
            ImageButton backUnlock = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backUnlock == null) {
                break missingId;
            }

            // The root is cast without a lookup or a null check. Its position only decides which
            // failure surfaces first. For example, a missing animationView is reported before a
            // root that is not a ConstraintLayout.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = fennezo.solvomex.R.id.calibrationAutoTestLayout;
            ConstraintLayout calibrationAutoTestLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (calibrationAutoTestLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.calibrationCloseDoorLayout;
            ConstraintLayout calibrationCloseDoorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (calibrationCloseDoorLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.calibrationIntroLayout;
            ConstraintLayout calibrationIntroLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (calibrationIntroLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.calibrationLockLayout;
            ConstraintLayout calibrationLockLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (calibrationLockLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.calibrationTestKeyLayout;
            ConstraintLayout calibrationTestKeyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (calibrationTestKeyLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.calibrationUnlockLayout;
            ConstraintLayout calibrationUnlockLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (calibrationUnlockLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.closeDoorButton;
            AnimationButton closeDoorButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
            if (closeDoorButton == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.closeDoorLayout;
            ConstraintLayout closeDoorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (closeDoorLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.continueButton;
            AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.finishedButtonLayout;
            LinearLayout finishedButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (finishedButtonLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.getStartedButton;
            AnimationButton getStartedButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
            if (getStartedButton == null) {
                break missingId;
            }

            // Note the spelling: headerLabelClosedDoor uses ClosedDoor, while the other fields use
            // CloseDoor. A search for CloseDoor therefore misses this id and its field.
            id = fennezo.solvomex.R.id.headerLabel;
            TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.headerLabelAutoTest;
            TextView headerLabelAutoTest = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabelAutoTest == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.headerLabelClosedDoor;
            TextView headerLabelClosedDoor = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabelClosedDoor == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.headerLabelIntro;
            TextView headerLabelIntro = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabelIntro == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.headerLabelLock;
            TextView headerLabelLock = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabelLock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.headerLabelTestKey;
            TextView headerLabelTestKey = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabelTestKey == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.headerLabelUnlock;
            TextView headerLabelUnlock = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLabelUnlock == null) {
                break missingId;
            }

            // Only four info labels are looked up: CloseDoor, Intro, Lock and Unlock. None exists
            // for TestKey or AutoTest, so code that treats every step alike must not expect one.
            id = fennezo.solvomex.R.id.infoLabelCloseDoor;
            TextView infoLabelCloseDoor = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (infoLabelCloseDoor == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.infoLabelIntro;
            TextView infoLabelIntro = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (infoLabelIntro == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.infoLabelLock;
            TextView infoLabelLock = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (infoLabelLock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.infoLabelUnlock;
            TextView infoLabelUnlock = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (infoLabelUnlock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputArea;
            RelativeLayout inputArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputArea == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputAreaAutoTest;
            RelativeLayout inputAreaAutoTest = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputAreaAutoTest == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputAreaCloseDoor;
            RelativeLayout inputAreaCloseDoor = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputAreaCloseDoor == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputAreaIntro;
            RelativeLayout inputAreaIntro = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputAreaIntro == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputAreaLock;
            RelativeLayout inputAreaLock = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputAreaLock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputAreaTestKey;
            RelativeLayout inputAreaTestKey = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputAreaTestKey == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.inputAreaUnlock;
            RelativeLayout inputAreaUnlock = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputAreaUnlock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.introLayout;
            ConstraintLayout introLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (introLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.lockConnectionLayout;
            ConstraintLayout lockConnectionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (lockConnectionLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.lockPositionButton;
            AnimationButton lockPositionButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
            if (lockPositionButton == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButton;
            MaterialButton needHelpButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButton == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButtonAutoTest;
            MaterialButton needHelpButtonAutoTest = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonAutoTest == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButtonCloseDoor;
            MaterialButton needHelpButtonCloseDoor = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonCloseDoor == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButtonIntro;
            MaterialButton needHelpButtonIntro = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonIntro == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButtonLock;
            MaterialButton needHelpButtonLock = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonLock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButtonTestKey;
            MaterialButton needHelpButtonTestKey = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonTestKey == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.needHelpButtonUnlock;
            MaterialButton needHelpButtonUnlock = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonUnlock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.newPropertyLayout;
            ConstraintLayout newPropertyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (newPropertyLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.noButton;
            MaterialButton noButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.progressBarAutoTest;
            ProgressBar progressBarAutoTest = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBarAutoTest == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.resultLayout;
            RelativeLayout resultLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.testKeyLayout;
            ConstraintLayout testKeyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (testKeyLayout == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.testKeySpinner;
            ProgressBar testKeySpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (testKeySpinner == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.tickImageView;
            ImageView tickImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tickImageView == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.unlockPositionButton;
            AnimationButton unlockPositionButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
            if (unlockPositionButton == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.videoPlayerAutoTest;
            PlayerView videoPlayerAutoTest = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerAutoTest == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.videoPlayerCloseDoor;
            PlayerView videoPlayerCloseDoor = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerCloseDoor == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.videoPlayerLock;
            PlayerView videoPlayerLock = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerLock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.videoPlayerTestKey;
            PlayerView videoPlayerTestKey = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerTestKey == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.videoPlayerUnlock;
            PlayerView videoPlayerUnlock = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerUnlock == null) {
                break missingId;
            }

            id = fennezo.solvomex.R.id.yesButton;
            MaterialButton yesButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (yesButton == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. rootContainer is passed twice,
            // first as the value behind getRoot and then as backgroundLayout. The argument order
            // must match the constructor's parameter order exactly, including the root placed in
            // the middle of the run. Inserting a field therefore means editing both lists at the
            // same position.
            return new LockCalibrationV5Binding(rootContainer, animationView,
                    autoTestLayout, back, backAutoTest, backCloseDoor, backIntro, backLock,
                    backTestKey, backUnlock, rootContainer, calibrationAutoTestLayout, calibrationCloseDoorLayout,
                    calibrationIntroLayout, calibrationLockLayout, calibrationTestKeyLayout,
                    calibrationUnlockLayout, closeDoorButton, closeDoorLayout, continueButton,
                    finishedButtonLayout, getStartedButton, headerLabel, headerLabelAutoTest,
                    headerLabelClosedDoor, headerLabelIntro, headerLabelLock, headerLabelTestKey,
                    headerLabelUnlock, infoLabelCloseDoor, infoLabelIntro, infoLabelLock,
                    infoLabelUnlock, inputArea, inputAreaAutoTest, inputAreaCloseDoor,
                    inputAreaIntro, inputAreaLock, inputAreaTestKey, inputAreaUnlock, introLayout,
                    lockConnectionLayout, lockPositionButton, needHelpButton, needHelpButtonAutoTest,
                    needHelpButtonCloseDoor, needHelpButtonIntro, needHelpButtonLock, needHelpButtonTestKey,
                    needHelpButtonUnlock, newPropertyLayout, noButton, progressBar, progressBarAutoTest,
                    resultLayout, testKeyLayout, testKeySpinner, tickImageView, unlockPositionButton,
                    videoPlayerAutoTest, videoPlayerCloseDoor, videoPlayerLock, videoPlayerTestKey,
                    videoPlayerUnlock, yesButton);
        }
        // Runs only after a break out of the labeled block. getResourceName turns the int id into
        // its package:type/entry form, so an absent yesButton gives a name ending in id/yesButton.
        // If the id has no resource, it throws Resources.NotFoundException, which would then
        // replace the exception below.
        String missingId = rootView.getResources().getResourceName(id);
        // The concatenated text is the whole message, and no cause is attached. Callers see
        // NullPointerException, even though no null was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
