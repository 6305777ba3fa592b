/*
 * Shows one lock status at a time as a coloured pill with text, an optional icon, an optional
 * spinner and an optional tap action, and animates each change from one status to the next.
 * setState drops repeats, sets a fade on statusLayout's alpha, records the new state and slides
 * slidingContainer up and out. Only when that slide ends does showState restyle the children; the
 * container then jumps below and RestorePositionListener slides it back up. findCachedView serves
 * every child lookup from one map. Callbacks come from setCallbacks and are dropped on detach, and
 * clearState makes the next setState apply at once, without a slide.
 */
package solvomex.core.framework.views.lockoperationstatusview

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.core.framework.extensions.setColorFilterFromAttr
import solvomex.core.framework.extensions.setDebouncedClickListener
import solvomex.core.framework.extensions.setTextColorFromAttr

/**
 * Inflates its layout as a child of itself during construction, so the child views exist before
 * any setState call. The constructor has no default values, so callers pass both the Context and
 * an AttributeSet or null.
 */
class LockOperationStatusView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet?,
) : FrameLayout(context, attributes) {

    /**
     * Maps view ids to children already found, and is shared with RestorePositionListener through
     * findCachedView. It is declared above init because Kotlin runs initializers in order, and
     * setupLayout, called from init, already reads it through findCachedView.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the cached child for id, or searches this view's hierarchy on the first request and
     * stores a hit. A miss is not stored, so an id absent from the layout is searched again on
     * every call and gives null. Callers cast the result to a non-null type, so every id they pass
     * must exist in the inflated layout.
     */
    fun findCachedView(id: Int): View? {
        var result = viewCache[id]
        if (result == null) {
            result = findViewById(id)
            if (result != null) {
                viewCache[id] = result
            }
        }

        return result
    }

    /**
     * The timed states are data classes, equal when their elapsed times are; HoldingToLatchState is
     * a plain class, so two instances are never equal. setState ignores a state equal to the current one.
     */
    sealed class StatusState {
        /**
         * Object states are single instances, so == compares them by identity.
         */
        object IdleState : StatusState()
        object LockingState : StatusState()
        object ConnectingState : StatusState()
        object UnlockingState : StatusState()
        /**
         * LockedState, UnlockedState and OpenState carry a text that showState puts in parentheses
         * after the status through formatElapsed.
         */
        data class LockedState(val elapsedTime: String) : StatusState()
        data class UnlockedState(val elapsedTime: String) : StatusState()
        data class OpenState(val elapsedTime: String) : StatusState()
        object ClosedState : StatusState()
        object HubOfflineState : StatusState()
        object UpdatingHubState : StatusState()
        object PendingState : StatusState()
        object BoltCalibrationRequiredState : StatusState()
        object DoorCalibrationRequiredState : StatusState()
        object HubUpdateRequiredState : StatusState()
        object LockUpdateRequiredState : StatusState()
        object CannotGetUpdateState : StatusState()
        object SwipeUpToUnlockState : StatusState()
        object SwipeDownToLockState : StatusState()
        object LatchedState : StatusState()
        object UnlatchSuccessfulState : StatusState()
        object LatchSuccessfulState : StatusState()
        object FailedToLatchState : StatusState()
        object FailedToUnlatchState : StatusState()
        /**
         * setState lets any state through after this one, so the countdown text can refresh.
         */
        class HoldingToLatchState(val secondsLeft: Int) : StatusState()
        object FailedToLockState : StatusState()
        object FailedToUnlockState : StatusState()
        object SwipeUpToUnlatchState : StatusState()
        object HiddenState : StatusState()
    }

    /**
     * The last state accepted by setState. It is null before the first call and after clearState,
     * and null selects setState's immediate path. It is updated as soon as a slide starts, not
     * when showState later runs.
     */
    private var state: StatusState? = null

    /**
     * The one fade currently driving statusLayout's alpha, kept so that the next fade can cancel
     * it before starting.
     */
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Tap actions for the five states that have one. Each is null until setCallbacks and again
     * after detach. Each is called through a safe call, so a tap in those periods does nothing.
     */
    private var onHubOffline: (() -> Unit)? = null
    private var onPendingBoltCalibration: (() -> Unit)? = null
    private var onPendingDoorCalibration: (() -> Unit)? = null
    private var onPendingLockUpgrade: (() -> Unit)? = null
    private var onPendingHubUpgrade: (() -> Unit)? = null

    /**
     * Builds the child views once per instance. Every later lookup by id goes through viewCache.
     */
    init {
        setupLayout()
    }

    /**
     * Sets all five callbacks together and replaces earlier ones. showState's listeners read these
     * fields at tap time, not when the listener is set, so callbacks set after a state is shown
     * still take effect for that state.
     */
    fun setCallbacks(
        onHubOffline: () -> Unit,
        onPendingBoltCalibration: () -> Unit,
        onPendingDoorCalibration: () -> Unit,
        onPendingLockUpgrade: () -> Unit,
        onPendingHubUpgrade: () -> Unit
    ) {
        this.onHubOffline = onHubOffline
        this.onPendingBoltCalibration = onPendingBoltCalibration
        this.onPendingDoorCalibration = onPendingDoorCalibration
        this.onPendingLockUpgrade = onPendingLockUpgrade
        this.onPendingHubUpgrade = onPendingHubUpgrade
    }

    /**
     * Entry point for every status change. For example, LockingState followed by LockedState("1m")
     * passes both early checks. The alpha snaps to 1, the state becomes LockedState("1m"), and the
     * old text slides out over 300 ms before the new text slides in over 300 ms.
     */
    fun setState(state: StatusState) {
        val currentState = this.state

        // A state equal to the current one is ignored, unless no state is set yet
        // or the current state is StatusState.HoldingToLatchState
        val shouldResetState = (currentState is StatusState.HoldingToLatchState) || (currentState == null)
        // The timed states compare by their elapsed time, so LockedState("1m") followed by
        // LockedState("2m") shows "2m". After HoldingToLatchState, any state goes through, so
        // HoldingToLatchState(3) then HoldingToLatchState(2) updates the countdown.
        if (!shouldResetState && (currentState == state)) {
            // Nothing is touched on this path. The alpha, the stored state and any running slide
            // stay as they are.
            return
        }

        // The transition from ConnectingState to LatchedState is not shown
        val previousStateIsLatching = (currentState == StatusState.ConnectingState) && (state == StatusState.LatchedState)
        // The state field is not updated here, so it stays ConnectingState. Every later
        // LatchedState is dropped as well, until some other state is accepted.
        if (previousStateIsLatching) {
            return
        }

        // The first state skips the slide. IdleState is hidden at once (alpha 0, no duration). Any
        // other first state is shown at once (alpha 1, no duration).
        if (currentState == null) {
            (findCachedView(ResourceIds.slidingContainer) as ConstraintLayout).apply {
                // The listener is cleared before cancel so that no callback of an earlier slide
                // can run during or after this cancel. Such a callback would call showState with
                // its older state or start the slide back in.
                animate().setListener(null).cancel()
                // translationY 0 puts the container back at its laid-out position, wherever a
                // cancelled slide left it.
                translationY = 0f
            }

            if (state == StatusState.IdleState) {
                animateAlpha(0f, 0L)
            } else {
                animateAlpha(1f, 0L)
            }

            this.state = state
            // showState runs directly here, not from an animation end, so the children change
            // during this call.
            showState(state)
            return
        }

        // This is computed before the state field is overwritten, so getFadeDuration sees the old
        // state. Leaving IdleState, where the alpha has been set to 0, slides out in 0 ms. Leaving
        // any other state takes 300 ms.
        val fadeDuration = getFadeDuration()

        // There are three cases for statusLayout's alpha. Entering IdleState fades to 0 over 250
        // ms, and leaving IdleState fades to 1 over 250 ms. Any other change snaps to 1 at once,
        // which also ends a fade that is still running. For IdleState to LockingState, the alpha
        // rises over 250 ms while the slide-out takes 0 ms and the slide-in 300 ms.
        if (state == StatusState.IdleState) {
            animateAlpha(0f, 250L)
        } else if (currentState == StatusState.IdleState) {
            animateAlpha(1f, 250L)
        } else {
            animateAlpha(1f, 0L)
        }

        // The state is stored before the slide starts. A repeat of this state sent while the old
        // text is still sliding out is therefore dropped by the equality check above.
        this.state = state

        // The slide-out uses the duration from getFadeDuration, and the slide-in uses 300 ms. A 0
        // ms jump sits between them, so LockedState to UnlockedState takes 600 ms in all.
        animateOutAndIn(state, fadeDuration, 300L)
    }

    /**
     * Moves slidingContainer in three steps on its single ViewPropertyAnimator. First it moves to
     * y equal to minus its height over outDuration, then at once to y equal to its height, then
     * back to y 0 over inDuration. With a height of 48 px that is 0, then -48, then 48, then 0.
     * The new state is shown between the first two steps.
     */
    private fun animateOutAndIn(
        state: StatusState,
        outDuration: Long,
        inDuration: Long
    ) {
        (findCachedView(ResourceIds.slidingContainer) as ConstraintLayout).clearAnimation()

        (findCachedView(ResourceIds.slidingContainer) as ConstraintLayout).apply {
            // y sets the absolute position within the parent, so the target is the same whatever
            // position the container starts from. height is read at the moment the slide starts.
            animate()
                           .y(-this.height.toFloat())
                           .setDuration(outDuration)
                           .setListener(object : Animator.AnimatorListener {
                               override fun onAnimationStart(animation: Animator) {
                                   // no implementation
                               }

                               // Runs with the state passed to this call, captured by the
                               // listener, not with whatever the state field holds when the slide
                               // ends.
                               override fun onAnimationEnd(animation: Animator) {
                                   showState(state)

                                   (findCachedView(ResourceIds.slidingContainer) as ConstraintLayout).apply {
                                       // Setting a new listener here replaces this one on the
                                       // shared animator, so the 0 ms jump does not call showState
                                       // again. Its end hands over to RestorePositionListener with
                                       // inDuration.
                                       animate()
                                              .y(this.height.toFloat())
                                              .setDuration(0L)
                                              .setListener(RestorePositionListener(this@LockOperationStatusView, inDuration))
                                   }
                               }

                               override fun onAnimationCancel(animation: Animator) {
                                   // no implementation
                               }

                               override fun onAnimationRepeat(animation: Animator) {
                                   // no implementation
                               }
                           })
        }
    }

    /**
     * Reads the state field, so its result depends on being called before setState overwrites it.
     * It gives 0 after IdleState and 300 after any other state.
     */
    private fun getFadeDuration(): Long = if (state == StatusState.IdleState) 0L else 300L

    /**
     * Cancels the running fade first so that two animators never write statusLayout's alpha at the
     * same time. A duration of 0 applies the target value as soon as the animator starts.
     */
    private fun animateAlpha(alpha: Float, duration: Long) {
        alphaAnimator?.cancel()

        // Given one value, ObjectAnimator starts from the property's current alpha. A fade cut off
        // at 0.4 therefore continues from 0.4 rather than jumping.
        alphaAnimator = ObjectAnimator.ofFloat(findCachedView(ResourceIds.statusLayout), "alpha", alpha)
        alphaAnimator?.duration = duration
        alphaAnimator?.start()
    }

    /**
     * Wraps a non-blank elapsed time in parentheses, so "5 min" becomes "(5 min)". Empty or
     * whitespace-only input gives an empty string.
     */
    private fun formatElapsed(elapsedTime: String): String = if (elapsedTime.isBlank()) {
        ""
    } else {
        "($elapsedTime)"
    }

    /**
     * Attaches the layout to this FrameLayout and turns on animated resizing for statusLayout. It
     * runs once, from init.
     */
    private fun setupLayout() {
        // inflate with this as root adds the layout's views as children of this view, which is
        // what lets findCachedView find them by id.
        inflate(context, R.layout.view_lock_operation_status, this)

        val statusContainer = findCachedView(ResourceIds.statusLayout) as ConstraintLayout
        statusContainer.apply {
            // layoutTransition is read without a null check, so statusLayout must already have a
            // LayoutTransition from its layout. CHANGING animates its bounds over 150 ms when a
            // child's size changes, such as when a longer text is set.
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            layoutTransition.setDuration(150L)
        }
    }

    /**
     * Restyles the children for one state and sets its tap action; each StatusState has its own
     * branch. Every branch but HiddenState sets the text, its colour and the background. Every
     * branch sets the visibility of both the icon and the spinner and passes a click listener to
     * setDebouncedClickListener with 500. Only HubOfflineState, the two calibration states and the
     * two update-required states give that listener a body.
     */
    private fun showState(state: StatusState) {
        if (state is StatusState.LockedState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                // The elapsed part fills the string's placeholder, and trim() removes whitespace
                // left at either end, which matters when formatElapsed returns an empty string.
                setText(context.getString(R.string.door_info_lock_operation_locked, formatElapsed(state.elapsedTime)).trim())
                setTextColorFromAttr(R.attr.greenColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_green
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            // The listener body is empty, so a tap does nothing in this state.
            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.UnlockedState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_unlocked, formatElapsed(state.elapsedTime)).trim()
                // This branch uses the fixed colour resource purple_3. Branches that call
                // setTextColorFromAttr take their colour from a theme attribute instead.
                setTextColor(ContextCompat.getColor(context, R.color.purple_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_purple
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.CannotGetUpdateState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_cannot_get_update)
                setTextColorFromAttr(R.attr.redColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                // CannotGetUpdateState is the only state that uses the question-mark icon. Its
                // tint comes from the theme's red attribute.
                setImageResource(R.drawable.ic_questionmark)
                setColorFilterFromAttr(R.attr.redColor)
                show()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.HubOfflineState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_hub_offline)
                setTextColorFromAttr(R.attr.orangeColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_orange
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // Reads the field at tap time, so it calls whatever setCallbacks stored last, or
                // nothing after detach.
                onHubOffline?.invoke()
            }
        } else if (state is StatusState.SwipeUpToUnlockState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_swipe_up_to_unlock)
                setTextColorFromAttr(R.attr.labelColorPrimary)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_grey
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.SwipeDownToLockState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_swipe_down_to_lock)
                setTextColor(ContextCompat.getColor(context, R.color.purple_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_purple
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.OpenState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_open, formatElapsed(state.elapsedTime)).trim()
                setTextColor(ContextCompat.getColor(context, R.color.purple_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_purple
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.ClosedState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_closed)
                setTextColorFromAttr(R.attr.greenColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_green
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.FailedToLockState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_failed_to_lock)
                setTextColorFromAttr(R.attr.redColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.FailedToUnlockState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_failed_to_unlock)
                setTextColorFromAttr(R.attr.redColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.LockingState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_locking)
                setTextColorFromAttr(R.attr.greenColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_green
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.UnlockingState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_unlocking)
                setTextColorFromAttr(R.attr.greenColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_green
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.ConnectingState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_connecting)
                setTextColor(ContextCompat.getColor(context, R.color.orange_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_orange
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.IdleState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                // IdleState sets the same text, colour and background as SwipeDownToLockState,
                // while setState fades statusLayout to alpha 0 for it.
                text = context.getString(R.string.door_info_lock_operation_swipe_down_to_lock)
                setTextColor(ContextCompat.getColor(context, R.color.purple_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_purple
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.PendingState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_pending)
                setTextColorFromAttr(R.attr.labelColorPrimary)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_grey
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                // PendingState and UpdatingHubState are the only states that show the spinner.
                show()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.UpdatingHubState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_updating_hub)
                setTextColorFromAttr(R.attr.labelColorPrimary)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_grey
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                show()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.BoltCalibrationRequiredState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_calibration_required)
                setTextColor(ContextCompat.getColor(context, R.color.orange_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_orange
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                // The two calibration states share their text, colours and icon and differ only in
                // the callback they call on tap. The tint here is the fixed orange_3 resource.
                setImageResource(R.drawable.arrow_in_circle)
                setColorFilter(ContextCompat.getColor(context, R.color.orange_3))
                show()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                onPendingBoltCalibration?.invoke()
            }
        } else if (state is StatusState.DoorCalibrationRequiredState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_calibration_required)
                setTextColor(ContextCompat.getColor(context, R.color.orange_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_orange
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                setImageResource(R.drawable.arrow_in_circle)
                setColorFilter(ContextCompat.getColor(context, R.color.orange_3))
                show()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                onPendingDoorCalibration?.invoke()
            }
        } else if (state is StatusState.LockUpdateRequiredState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_update_required)
                setTextColor(ContextCompat.getColor(context, R.color.teal_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_teal
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                setImageResource(R.drawable.arrow_in_circle)
                setColorFilter(ContextCompat.getColor(context, R.color.teal_3))
                show()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // LockUpdateRequiredState and HubUpdateRequiredState look the same. Only this call
                // tells them apart: onPendingLockUpgrade here and onPendingHubUpgrade in the next
                // branch.
                onPendingLockUpgrade?.invoke()
            }
        } else if (state is StatusState.HubUpdateRequiredState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_update_required)
                setTextColor(ContextCompat.getColor(context, R.color.teal_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_teal
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                setImageResource(R.drawable.arrow_in_circle)
                setColorFilter(ContextCompat.getColor(context, R.color.teal_3))
                show()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                onPendingHubUpgrade?.invoke()
            }
        } else if (state is StatusState.LatchSuccessfulState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_latch_successful)
                setTextColorFromAttr(R.attr.greenColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_green
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.LatchedState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_latched)
                setTextColorFromAttr(R.attr.redColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.UnlatchSuccessfulState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_unlatch_successful)
                setTextColorFromAttr(R.attr.greenColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_green
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.HiddenState) {
            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.HoldingToLatchState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                // String.format is applied to the loaded text, so with secondsLeft 3 the number 3
                // fills its placeholder, formatted in the default locale.
                text = context.getString(R.string.door_info_lock_operation_holding_to_latch).format(state.secondsLeft)
                setTextColor(ContextCompat.getColor(context, R.color.teal_3))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_teal
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.FailedToLatchState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_failed_to_latch)
                // FailedToLatchState takes its red from the fixed red resource, while the other
                // red-text states use the theme's redColor attribute.
                setTextColor(ContextCompat.getColor(context, R.color.red))
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.FailedToUnlatchState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_failed_to_unlatch)
                setTextColorFromAttr(R.attr.redColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        } else if (state is StatusState.SwipeUpToUnlatchState) {
            (findCachedView(ResourceIds.status) as TextView).apply {
                text = context.getString(R.string.door_info_lock_operation_swipe_up_to_unlatch)
                setTextColorFromAttr(R.attr.redColor)
            }

            (findCachedView(ResourceIds.statusLayout) as ConstraintLayout).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.background_lock_operation_status_red
                )
            }

            (findCachedView(ResourceIds.statusError) as ImageView).apply {
                hide()
            }

            (findCachedView(ResourceIds.progress) as ProgressBar).apply {
                hide()
            }

            setDebouncedClickListener(500) {
                // no implementation
            }
        }
    }

    /**
     * Only forgets the state. The children, alpha and position stay as they are until the next
     * setState, which then takes the first-state path. That path skips the duplicate check and
     * applies the state without a slide.
     */
    fun clearState() {
        state = null
    }

    /**
     * Drops the five callbacks so that the view keeps no reference to them once detached. A view
     * that is attached again needs setCallbacks before taps do anything. The animators and the
     * stored state are left as they are.
     */
    override fun onDetachedFromWindow() {
        onHubOffline = null
        onPendingBoltCalibration = null
        onPendingDoorCalibration = null
        onPendingLockUpgrade = null
        onPendingHubUpgrade = null

        super.onDetachedFromWindow()
    }
}
