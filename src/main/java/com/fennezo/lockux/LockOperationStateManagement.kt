/*
 * Drives one Lottie lock-button view through its lock and latch states. Each state picks a range
 * between named markers in the composition, a speed and a repeat count, then plays it. Multi-stage
 * states chain the next range through addOnEndAction, and some of those callbacks clear the
 * animator listeners first so the follow-up cannot fire again. Negative speeds play a range
 * backwards, so activate, hideArrow and resetPressed undo deactivate, showArrow and showPressed.
 * Several transitions start from the current frame once it passes a threshold, so an interrupted
 * transition carries on instead of jumping.
 */
package com.fennezo.lockux

import android.animation.ObjectAnimator
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback

/**
 * Runs in two stages: the range up to "connecting" plays once, then the end action loops
 * "connecting" to "connecting_start" with repeat count -1. The first stage leaves the repeat count
 * as it already was.
 */
fun LottieAnimationView.showInProgress() {
    this.setMinAndMaxFrameRange("start_dragging", "connecting")
    this.setSpeed(1f)
    playAnimation()

    addOnEndAction {
        // Runs once: with system animations off, Lottie ends each play at once, and a still
        // registered end action would restart the loop for ever.
        removeAllAnimatorListeners()
        logDebug("setOperationLoading: REPEAT")
        this.setMinAndMaxFrameRange("connecting", "connecting_start")
        this.setSpeed(1f)
        playAnimation()
        this.setRepeatCount(-1)
    }
}


/**
 * Plays the connecting range at double speed, then the end action plays up to "success_finished"
 * at 1.4 speed.
 */
fun LottieAnimationView.showSuccess() {
    this.setMinAndMaxFrameRange("connecting_start", "connecting_finished")
    this.setSpeed(2f)
    // Repeat count 0 matters here because showInProgress leaves it at -1, and the range would
    // otherwise keep looping.
    this.setRepeatCount(0)
    playAnimation()

    addOnEndAction {
        removeAllAnimatorListeners()
        logDebug("setOperationSuccess: removeAllAnimatorListeners")
        this.setMinAndMaxFrameRange("connecting_finished", "success_finished")
        this.setSpeed(1.4f)
        this.setRepeatCount(0)
        playAnimation()
    }
}


/**
 * Starts at "success_finished", where showSuccess stops.
 */
fun LottieAnimationView.resetAfterSuccess() {
    this.setMinAndMaxFrameRange("success_finished", "success_to_inactive")
    this.setSpeed(2f)
    this.setRepeatCount(0)
    playAnimation()
}


/**
 * Shares its first stage with showSuccess, then the end action plays "loading_finished" to
 * "failed_finished" at normal speed.
 */
fun LottieAnimationView.showFailure() {
    this.setMinAndMaxFrameRange("connecting_start", "connecting_finished")
    this.setSpeed(2f)
    this.setRepeatCount(0)
    playAnimation()

    addOnEndAction {
        removeAllAnimatorListeners()
        logDebug("setOperationSuccess: removeAllAnimatorListeners")
        this.setMaxFrame("failed_finished")
        this.setMinFrame("loading_finished")
        this.setSpeed(1f)
        this.setRepeatCount(0)
        playAnimation()
    }
}


fun LottieAnimationView.resetAfterFailure() {
    this.setMinAndMaxFrameRange("failed_finished", "failed_to_idle")
    this.setSpeed(2f)
    this.setRepeatCount(0)
    playAnimation()
}

/**
 * Pins both ends of the range at "idle" and drops the listeners, so end actions queued by earlier
 * states cannot run after the reset. It does not start playback.
 */
fun LottieAnimationView.resetAnimation() {
    this.setMinAndMaxFrameAt("idle")
    this.setRepeatCount(0)
    removeAllAnimatorListeners()
}


/**
 * Plays forward to "lock_shrink" at double speed. For example, at frame 150 playback starts from
 * "failed_to_idle", and at frame 200 it starts from 200, which continues a shrink already under
 * way.
 */
fun LottieAnimationView.deactivate() {
    this.setMaxFrame("lock_shrink")

    if (this.getFrame() < 177) {
        this.setMinFrame("failed_to_idle")
    } else {
        this.setMinFrame(this.getFrame())
    }

    this.setSpeed(2f) // half the original duration
    playAnimation()
}


/**
 * The optional fade to alpha 1 over 500 ms runs alongside the frame animation. At frame 100 the
 * range starts at 184; at frame 190 it starts at 190.
 */
fun LottieAnimationView.showArrow(fadeIn:Boolean) {

    if(fadeIn){
        animateAlpha(this, 1f, duration = 500)
    }

    this.setMaxFrame("lock_shrink")

    if (this.getFrame() < 185) {
        this.setMinFrame(184)
    } else {
        this.setMinFrame(this.getFrame())
    }

    this.setSpeed(2f) // half the original duration
    playAnimation()
}

/**
 * Plays backwards to frame 184, starting either from the current frame or from "lock_shrink". For
 * example, at frame 190 it runs from 190 down to 184.
 */
fun LottieAnimationView.hideArrow(fadeOut:Boolean=false) {

    if(fadeOut){
        animateAlpha(this, 0f, duration = 500)
    }

    if (this.getFrame() >= 184) {
        this.setMaxFrame(this.getFrame())
    } else {
        this.setMaxFrame("lock_shrink")
    }


    this.setMinFrame(184)
    this.setSpeed(-2f) // half the original duration, played backwards
    playAnimation()
}


/**
 * Reverses deactivate, playing backwards at double speed down to "failed_to_idle", and uses the
 * same frame-177 threshold.
 */
fun LottieAnimationView.activate() {
    if (this.getFrame() >= 177) {
        // if already shrinking then animate from current position
        this.setMaxFrame(this.getFrame())
    } else {
        this.setMaxFrame("lock_shrink")
    }

    this.setMinFrame("failed_to_idle")
    this.setSpeed(-2f) // half the original duration, played backwards
    playAnimation()
}


fun LottieAnimationView.showPressed() {
    this.setMinAndMaxFrameRange("idle", "start_dragging")
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()
}

/**
 * Uses the same range as showPressed but plays it backwards at double speed.
 */
fun LottieAnimationView.resetPressed() {
    this.setMinAndMaxFrameRange("idle", "start_dragging")
    this.setRepeatCount(0)
    this.setSpeed(-2f) // half the original duration, played backwards
    playAnimation()
}

// Latch Button Functions
// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

fun LottieAnimationView.showLatchedIdle(alreadyLatched: Boolean = false) {
    // When alreadyLatched is set, the swipe range plays once, and then the end action calls this
    // function again with false, which holds on the single "on_latch_idle" frame. The end action
    // added by that second call does nothing.
    if (alreadyLatched) {
        this.setMinAndMaxFrameRange(
            "on_latch_idle",
            "on_latch_swipe_end"
        )
    } else {
        this.setMinAndMaxFrameAt("on_latch_idle")
    }

    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()

    addOnEndAction {
        if (alreadyLatched) {
            showLatchedIdle(alreadyLatched = false)
        }
    }
}

// Hides the lock button while the latch is held.
fun LottieAnimationView.hideForLatch() {
    alpha = 0f
}

/**
 * On each frame Lottie asks the callback for the colour filter of the fill at that key path. The
 * callback returns a new LIGHTEN filter, so each colour channel shows the lighter of the given
 * colour and the drawn fill.
 */
fun LottieAnimationView.applyColorFilter(color: Int) {
    val keyPath = KeyPath("Inactive-BG", "Circle", "Fill 1")
    addValueCallback(
        keyPath,
        LottieProperty.COLOR_FILTER,
        object : SimpleLottieValueCallback<ColorFilter> {
            override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): PorterDuffColorFilter {
                return PorterDuffColorFilter(color, PorterDuff.Mode.LIGHTEN)
            }
        })
}

/**
 * Leaves the repeat count at whatever value an earlier state set.
 */
fun LottieAnimationView.playUnlatchHint() {
    this.setMinAndMaxFrameRange(
        "chevron_appear_start",
        "chevron_appear_end"
    )
    this.setSpeed(1f)
    playAnimation()
}

fun LottieAnimationView.startLatchCountdown() {
    this.setMinAndMaxFrameRange(
        "hold_to_latch_start",
        "hold_to_latch_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()
}

/**
 * Plays into "on_latch_idle", then settles on that single frame through showLatchedIdle.
 */
fun LottieAnimationView.setLatching() {
    this.setMinAndMaxFrameRange(
        "on_latch_start",
        "on_latch_idle"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()

    addOnEndAction {
        showLatchedIdle()
    }
}

/**
 * Chains the success range, then setLatching, and ends up on "on_latch_idle".
 */
fun LottieAnimationView.showLatched() {
    this.setMinAndMaxFrameRange(
        "latch_success_start",
        "latch_success_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()

    addOnEndAction {
        pauseAnimation()
        setLatching()
    }
}

fun LottieAnimationView.showLatchIdle() {
    // Clears the listeners first, so end actions queued by earlier latch states do not override
    // this idle frame.
    removeAllAnimatorListeners()
    this.setMinAndMaxFrameAt("latch_button_idle")
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()
}

fun LottieAnimationView.showLatchFailure() {
    this.setMinAndMaxFrameRange(
        "latch_failed_start",
        "latch_failed_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()


    // Pausing after showLatchIdle starts playback keeps the view still on "latch_button_idle".
    addOnEndAction {
        showLatchIdle()
        pauseAnimation()
    }
}

/**
 * Plays the connect range once, then the end action replays it with repeat count -1 so it loops.
 */
fun LottieAnimationView.showLatchInProgress() {
    this.setMinAndMaxFrameRange(
        "latch_connect_start",
        "latch_connect_end"
    )
    this.setSpeed(1f)
    playAnimation()
    addOnEndAction {
        this.setMinAndMaxFrameRange(
            "latch_connect_start",
            "latch_connect_end"
        )
        this.setSpeed(1f)
        this.setRepeatCount(-1)
        playAnimation()

    }
}

/**
 * After the swipe range, the end action holds on its last frame, "on_latch_swipe_end".
 */
fun LottieAnimationView.showUnlatchPressed() {
    this.setMinAndMaxFrameRange(
        "on_latch_idle",
        "on_latch_swipe_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()

    addOnEndAction {
        this.setMinAndMaxFrameAt("on_latch_swipe_end")
        this.setSpeed(1f)
        playAnimation()
    }
}

fun LottieAnimationView.showUnlatchFailure() {
    this.setMinAndMaxFrameRange(
        "unlatch_failed_start",
        "unlatch_failed_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()
}

fun LottieAnimationView.showUnlatchSuccess() {
    this.setMinAndMaxFrameRange(
        "unlatch_success_start",
        "unlatch_success_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()
}

/**
 * Like showLatchInProgress, this plays the range once and then loops it indefinitely from the end
 * action.
 */
fun LottieAnimationView.showUnlatchDragging() {
    this.setMinAndMaxFrameRange(
        "on_latch_connect_start",
        "on_latch_connect_end"
    )
    this.setSpeed(1f)
    playAnimation()
    addOnEndAction {
        this.setMinAndMaxFrameRange(
            "on_latch_connect_start",
            "on_latch_connect_end"
        )
        this.setSpeed(1f)
        this.setRepeatCount(-1)
        playAnimation()
    }
}

fun LottieAnimationView.resetAfterUnlatch() {
    this.setMinAndMaxFrameRange(
        "latch_button_appear_start",
        "latch_button_appear_end"
    )
    this.setSpeed(1f)
    this.setRepeatCount(0)
    playAnimation()
}


/**
 * A zero duration sets alpha at once; otherwise ObjectAnimator fades from the current alpha to the
 * target. A null view is ignored in both cases.
 */
fun animateAlpha(
    targetView: View?,
    targetAlpha: Float,
    duration: Long) {

    if(duration == 0L)
    {
        targetView?.alpha = targetAlpha
    } else {
        targetView?.let {
            val animation = ObjectAnimator.ofFloat(it, "alpha", targetAlpha)
            animation.duration = duration
            animation.start()
        }
    }
}

// Shows the animation at a progress given in percent (0 to 100).
fun LottieAnimationView.showProgress(progress: Int) {
    // Float division maps 50 to 0.5 and 37 to 0.37; integer division would give 0 for both.
    this.progress = progress / 100f
}

/**
 * Forwards the state name to logDebug.
 */
fun logState(state: String) = logDebug(state)

// Debug logging is disabled; messages are discarded.
fun logDebug(str: String) {
}
