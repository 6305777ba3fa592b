/*
 * Hosts three drag gestures (unlock, lock and latch), each a TouchAwareMotionLayout with a Lottie
 * button, and turns their callbacks into LockState changes and Listener events. Gesture callbacks
 * attached in the setup*Listener methods call the set*StateInternal methods, which record the
 * state and update button visuals, arrows and the freeze overlay. The host reports results back
 * only through setLockState, setUnlockState and setLatchState, which accept Success or Failure.
 * The latched, latchInProgress, unlatchInProgress and latchStartTime fields are shared by the
 * unlock and latch paths. Countdown and delayed resets live in compositeDisposable, and release()
 * followed by reset() brackets reuse of the view.
 */
package com.fennezo.lockux

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.media.MediaPlayer
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Open for subclassing; every child lookup goes through lazy delegates on
 * R.layout.lock_operation_view, so none of them may be read before initViews() has inflated that
 * layout.
 */
open class LockOperationView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0,
    ) : FrameLayout(context, attrs, defStyle) {
        // Resolved on the first vibrate call; every haptic pulse in the gesture handlers is a
        // fixed 25 ms and is skipped when vibrationEnabled is false.
        private val vibrator: Vibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

        // While this overlay is VISIBLE, onInterceptTouchEvent returns true for every event, so
        // none of the three motion layouts receives touches.
        private val freezeOverlay: View by lazy { findViewById(R.id.freezeOverlay) }

        // Each button and motion layout pair forms one gesture; the three layouts overlap in one
        // parent, so the elevate*Layer methods decide which one takes a touch-down.
        private val unlockButton: LottieAnimationView by lazy { findViewById(R.id.unlockButton) }
        private val unlockMotionLayout: TouchAwareMotionLayout by lazy { findViewById(R.id.unlockMotionLayout) }

        private val lockButton: LottieAnimationView by lazy { findViewById(R.id.lockButton) }
        private val lockMotionLayout: TouchAwareMotionLayout by lazy { findViewById(R.id.lockMotionLayout) }

        private val latchButton: LottieAnimationView by lazy { findViewById(R.id.latchButton) }
        private val latchMotionLayout: TouchAwareMotionLayout by lazy { findViewById(R.id.latchMotionLayout) }

        // Listener given through setLockOperationViewListener; reset() copies it back into
        // listener, which release() nulls, so events resume after a release and reset cycle.
        private var defaultListener: Listener? = null
        // Starts at 0, so the first reset() skips its rewind block, which runs only when the
        // previous lifecycle call was release().
        private var lifecycleState = 0 // 1 = reset, 2 = released
        // Holds only the most recent player; it is first assigned in playSound, so it stays
        // uninitialized until a success or failure sound plays.
        lateinit var audioPlayer: MediaPlayer
        // True while the latch is engaged and switches the unlock and latch callbacks to their
        // latched branches. Set by startUnlatching and setLatched; cleared by an unlatch Success,
        // by setLatched and by the unlock layout returning to the bottom.
        private var latched = false
        // Wall-clock time of the latch touch-down that began the countdown; 0 means none, which
        // makes the elapsed time in the latch onActionUp huge, so the under-4000 ms cancel branch
        // cannot match.
        private var latchStartTime: Long = 0L
        // Set by startUnlatching and cleared when latching settles, on a latch failure, a
        // cancelled countdown, cancelUnlatching or reset; while true, unlock DraggingStarted
        // leaves the lock arrow alone.
        private var latchInProgress = false
        // Set once the latch layout is dragged past 0.3 while latched; while true it suppresses
        // the unlatched Idle visuals and the latched release branch in the latch onActionUp.
        private var unlatchInProgress = false
        private var listener: Listener? = null
        // Holds the countdown subscription and every delayOperation. clear() disposes them all but
        // keeps the container usable, so ending the countdown or cancelling a latch also drops
        // pending delayed resets.
        var compositeDisposable = CompositeDisposable()

        // Last state passed to each set*StateInternal method; dispatchTouchEvent only re-stacks
        // layers while all three are Idle.
        private var unlockState: LockState = LockState.Idle
        private var lockState: LockState = LockState.Idle
        private var latchState: LockState = LockState.Idle

        // Feature flags: 1 = unlock, 2 = lock, 4 = latch
        private var featureSet = 3

        // Region, in parent coordinates, where a touch-down may reach the children. It stays empty
        // until the post in initViews runs, and an empty Rect contains no point, so earlier
        // touch-downs are intercepted.
        private var hitRect = Rect()
        // Both feedback toggles default to on and are read at each event, so changes apply from
        // the next touch or result onward.
        private var vibrationEnabled = true
        private var soundEnabled = true

        // initViews must run first: initAttr's setters look up children of the inflated layout and
        // would find nothing before it.
        init {
            initViews()
            initAttr(context, attrs, defStyle)
        }

        // Raising one layer to 10 over the others at 5 makes it draw and receive touches first
        // among the overlapping motion layouts, while the freeze overlay at 15 stays above all
        // three.
        private fun elevateUnlockLayer() {
            unlockMotionLayout.elevation = 10f
            lockMotionLayout.elevation = 5f
            latchMotionLayout.elevation = 5f
        }

        private fun elevateLockLayer() {
            unlockMotionLayout.elevation = 5f
            lockMotionLayout.elevation = 10f
            latchMotionLayout.elevation = 5f
        }

        private fun elevateLatchLayer() {
            unlockMotionLayout.elevation = 5f
            lockMotionLayout.elevation = 5f
            latchMotionLayout.elevation = 10f
        }

        private fun initViews() {
            // Inflates into this view itself; every lazy findViewById delegate depends on this
            // having run.
            inflate(context, R.layout.lock_operation_view, this)

            // Above the layers' highest elevation of 10, so the overlay covers whichever layer is
            // raised.
            freezeOverlay.elevation = 15f

            // Deferred with post so left, top, right and bottom hold laid-out values. Each side is
            // pulled in by half of (dimension minus inset): a width of 300 px with inset_start 100
            // px trims (300 - 100) / 2 = 100 px from both left and right.
            post {
                hitRect =
                    Rect(
                        left +
                            ((resources.getDimension(R.dimen.operation_view_width) -
                                resources.getDimension(R.dimen.operation_view_inset_start)) / 2).toInt(),
                        top + ((resources.getDimension(R.dimen.operation_view_height) - resources.getDimension(R.dimen.operation_view_inset_top)) / 2).toInt(),
                        right -
                            ((resources.getDimension(R.dimen.operation_view_width) -
                                resources.getDimension(R.dimen.operation_view_inset_start)) / 2).toInt(),
                        bottom -
                            ((resources.getDimension(R.dimen.operation_view_height) - resources.getDimension(R.dimen.operation_view_inset_top)) / 2).toInt(),
                    )
            }

            // Callbacks are attached here, after inflation; which layouts are visible is applied
            // afterwards by initAttr through setFeatureSet.
            setupListeners()
        }

        private fun initAttr(
            context: Context,
            attrs: AttributeSet?,
            defStyle: Int,
        ) {
            // Defaults when an attribute is absent: featureSet 3 (unlock and lock, no latch),
            // viewHeight 1.0 (no scaling) and the lock_operation_background color.
            context.theme.obtainStyledAttributes(attrs, R.styleable.LockOperationView, defStyle, 0).apply {
                try {
                    setFeatureSet(getInteger(R.styleable.LockOperationView_featureSet, 3))
                    setViewHeight(getFloat(R.styleable.LockOperationView_viewHeight, 1.0f))
                    setViewBackgroundColor(
                        getColor(
                            R.styleable.LockOperationView_viewBackgroundColor,
                            ContextCompat.getColor(context, R.color.lock_operation_background),
                        ),
                    )
                } finally {
                    // The TypedArray is recycled even if a setter throws, hence the finally block.
                    recycle()
                }
            }
        }

        /**
         * Function for setting up listener for unlock view
         */
        private fun setupUnlockListener() {
            unlockButton.setAnimation(R.raw.unlock_animation)

            // The lock arrow is hidden while the unlock button is pressed and shown again on
            // release, on a near-start cancel or when the unlock state returns to Idle.
            val lockArrowView = findViewById<LottieAnimationView>(R.id.lockArrow)
            lockArrowView.setAnimation(R.raw.lock_animation)

            unlockMotionLayout.setOnStateChangedListener(
                object : TouchAwareMotionLayout.OnStateChangedListener {
                    // Reaching the top while latched moves to Latched, which hides the unlock
                    // button and deactivates lock; otherwise InProgress shows the freeze overlay
                    // until the host reports a result through setUnlockState.
                    override fun onTop() {
                        if (latched) {
                            setUnlockStateInternal(LockState.Latched)
                            listener?.onUnlockDragStarted()
                        } else {
                            setUnlockStateInternal(LockState.InProgress)
                            listener?.onUnlockReleased()
                        }
                    }

                    // Returning to the bottom while latched is the unlatch path: latched is
                    // cleared before the Unlatched state so later callbacks take their unlatched
                    // branches.
                    override fun onBottom() {
                        if (latched) {
                            latched = false
                            setUnlockStateInternal(LockState.Unlatched)
                            listener?.onUnlockCancelled()
                        } else {
                            setUnlockStateInternal(LockState.Idle)
                            listener?.onUnlockCancelled()
                        }
                    }

                    // Every progress change sets Dragging, so unlockState leaves Idle during the
                    // drag and dispatchTouchEvent stops re-stacking layers.
                    override fun onProgressChanged(progress: Float) {
                        setUnlockStateInternal(LockState.Dragging)
                    }

                    override fun onDragStart() {
                        if (latched) {
                            setUnlockStateInternal(LockState.DraggingStarted)
                        } else {
                            setUnlockStateInternal(LockState.DraggingStarted)
                            listener?.onUnlockDragCancelled()
                        }
                    }

                    // When finger touched unlock view
                    override fun onActionDown(progress: Float) {
                        // Unlatched touch hides the latch button and deactivates lock; onActionUp
                        // restores both, and onActionCancel restores lock.
                        if (vibrationEnabled) {
                            vibrator.vibrate(25L)
                        }
                        if (latched) {
                            listener?.onLatchActivated()
                        } else {
                            // Hide the latch view while unlocking
                            latchButton.alpha = 0f
                            lockButton.deactivate()
                            lockArrowView.hideArrow(true)
                            unlockButton.showPressed()
                            listener?.onUnlockDragCancelled()
                        }
                    }

                    // Visuals are restored only for a cancel below progress 0.1; a cancel at 0.1
                    // or beyond changes nothing here.
                    override fun onActionCancel(progress: Float) {
                        if (progress < 0.1f) {
                            unlockButton.resetPressed()
                            lockButton.activate()
                            lockArrowView.showArrow(true)

                            listener?.onUnlockCancelled()
                        }
                    }

                    override fun onActionUp(
                        progress: Float,
                        direction: Int?,
                    ) {
                        // The 0.01 and 0.99 thresholds treat a release within 1% of either end as
                        // reaching it; a release in between only re-shows the arrow.
                        if (latched) {
                            lockArrowView.showArrow(true)
                            // finger released near the start position
                            if (progress <= 0.01f) {
                                unlockButton.resetPressed()
                                listener?.onUnlockCancelled()
                            }
                            // finger released near the end position
                            if (progress > 0.99f) {
                                listener?.onUnlockDragStarted()
                            }
                        } else {
                            // An unlatched release always restores the latch, unlock and lock
                            // visuals, and reports a cancel only when released within 1% of the
                            // start.
                            latchButton.alpha = 1f
                            unlockButton.resetPressed()
                            lockButton.activate()
                            lockArrowView.showArrow(true)
                            if (progress <= 0.01f) {
                                listener?.onUnlockCancelled()
                            }
                        }
                    }
                },
            )
        }

        /**
         * Setup listeners for the latch view
         */
        private fun setupLatchListener() {
            latchButton.setAnimation(R.raw.latch_animation)
            // The unlatch arrow reuses the latch animation; its alpha is set to 0 by a latched
            // touch, cancelUnlatching and reset, and back to 1 only by an unlatch failure.
            latchButton.showLatchIdle()

            val unlatchArrowView = findViewById<LottieAnimationView>(R.id.unlatchArrow)
            unlatchArrowView.setAnimation(R.raw.latch_animation)

            latchMotionLayout.setOnStateChangedListener(
                object : TouchAwareMotionLayout.OnStateChangedListener {
                    // Not latched: reaching the top does not complete anything, the layout is sent
                    // back to progress 0 over 500 ms, and latching proceeds through the countdown
                    // instead.
                    override fun onTop() {
                        if (latched) {
                            // Start unlatching
                            setLatchStateInternal(LockState.InProgress)
                            listener?.onLatchConfirmed()
                        } else {
                            // Return the latch view back to its start position
                            latchMotionLayout.animateMotionProgress(true)
                        }
                    }

                    override fun onBottom() {
                        setLatchStateInternal(LockState.Idle)
                        listener?.onLatchCancelled()
                    }

                    // While latched, dragging past 0.3 marks an unlatch drag; any lower progress,
                    // or any progress while unlatched, sets Idle, which in the latched case
                    // re-runs startUnlatching.
                    override fun onProgressChanged(progress: Float) {
                        if (progress >= 0.3f && latched) {
                            setLatchStateInternal(LockState.Dragging)
                        } else {
                            setLatchStateInternal(LockState.Idle)
                        }
                    }

                    override fun onDragStart() {
                        if (latched) {
                            setLatchStateInternal(LockState.DraggingStarted)
                            listener?.onLatchDragStarted()
                        }
                    }

                    override fun onActionDown(progress: Float) {
                        // A latched touch starts an unlatch; the arrow hint stays hidden until an
                        // unlatch failure brings it back.
                        if (latched) {
                            latchButton.showUnlatchPressed()
                            listener?.onLatchActivated()
                            unlatchArrowView.alpha = 0f
                        } else {
                            if (vibrationEnabled) {
                                vibrator.vibrate(25L)
                            }
                            // Start the latch countdown
                            latchStartTime = System.currentTimeMillis()
                            latchButton.startLatchCountdown()
                            lockButton.hideForLatch()
                            // duration is both the interval period in seconds and the threshold
                            // that ends the countdown.
                            val duration = 1
                            compositeDisposable.add(
                                Observable.interval(duration.toLong(), TimeUnit.SECONDS)
                                    .map(Long::toInt)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { time: Int ->
                                        // count down from 3 once per second
                                        val countDown = 3 - time
                                        listener?.onCountdownTick(countDown)
                                        // observeOn delivers each tick on the main thread, where
                                        // the view and vibration calls below run.
                                        if (countDown < duration) {
                                            if (vibrationEnabled) {
                                                vibrator.vibrate(25L)
                                            }
                                            // Clear the composite disposable so it does not continue to countdown.
                                            compositeDisposable.clear()

                                            // The clear() just above disposes every pending
                                            // delayOperation as well, not only this interval.
                                            setLatchStateInternal(LockState.InProgress)

                                            // Trigger countdown finished event
                                            listener?.onCountdownFinished()
                                        }
                                    },
                            )
                            listener?.onLatchDragStarted()
                        }
                    }

                    override fun onActionCancel(progress: Float) {
                        if (progress < 0.1f) {
                            latchButton.showLatchIdle()
                            listener?.onLatchCancelled()
                        }
                    }

                    override fun onActionUp(
                        progress: Float,
                        direction: Int?,
                    ) {
                        // Released before the countdown has finished
                        if (System.currentTimeMillis() - latchStartTime < 4000 && !latched) {
                            // Elapsed under 4000 ms means the finger lifted before the 0 tick at
                            // about 4 s: lifting at 2500 ms clears the countdown and reports
                            // onLatchCancelled. Zeroing latchStartTime makes later releases see a
                            // huge elapsed time.
                            setLatchStateInternal(LockState.Idle)
                            latchStartTime = 0
                            latchInProgress = false
                            compositeDisposable.clear()

                            listener?.onLatchCancelled()
                        } else if (latched && !unlatchInProgress) {
                            // Released while latched with no unlatch drag past 0.3: the button
                            // returns to its latched idle look.
                            latchButton.showLatchedIdle(true)
                            listener?.onUnlockDragStarted()
                        }
                    }
                },
            )
        }

        /**
         * Setup listeners for the lock view
         */
        private fun setupLockListener() {
            lockButton.setAnimation(R.raw.lock_animation)

            // The lock gesture has no latched branch; it toggles the unlock button and reports to
            // the listener.
            lockMotionLayout.setOnStateChangedListener(
                object : TouchAwareMotionLayout.OnStateChangedListener {
                    override fun onTop() {
                        // Top means the lock drag completed; InProgress shows the freeze overlay
                        // until setLockState delivers Success or Failure.
                        setLockStateInternal(LockState.InProgress)
                        listener?.onLockCompleted()
                    }

                    override fun onBottom() {
                        setLockStateInternal(LockState.Idle)
                        listener?.onLockProgressReset()
                    }

                    override fun onProgressChanged(progress: Float) {
                        setLockStateInternal(LockState.Dragging)
                    }

                    override fun onDragStart() {
                        setLockStateInternal(LockState.DraggingStarted)
                        listener?.onLockDragCancelled()
                    }

                    override fun onActionDown(progress: Float) {
                        if (vibrationEnabled) {
                            vibrator.vibrate(25L)
                        }
                        // Unlock stays deactivated during the lock press and is re-activated on
                        // release, on a near-start cancel, or when the lock state returns to Idle.
                        unlockButton.deactivate()
                        lockButton.showPressed()
                        listener?.onLockDragCancelled()
                    }

                    override fun onActionCancel(progress: Float) {
                        if (progress < 0.1f) {
                            lockButton.resetPressed()
                            unlockButton.activate()
                            listener?.onLockProgressReset()
                        }
                    }

                    override fun onActionUp(
                        progress: Float,
                        direction: Int?,
                    ) {
                        // Release always re-activates unlock; onLockProgressReset fires only when
                        // released within 1% of the start.
                        lockButton.resetPressed()
                        unlockButton.activate()
                        if (progress <= 0.01f) {
                            listener?.onLockProgressReset()
                        }
                    }
                },
            )
        }

        // Used by dispatchTouchEvent: layers are re-stacked only when no gesture or pending result
        // is active on any side.
        private fun isAllIdle() = unlockState is LockState.Idle && lockState is LockState.Idle && latchState is LockState.Idle

        // Applies an unlock-side state: records it, then updates buttons, arrow and overlay. Here
        // setFreezeOverlayVisible(false) shows the overlay and true hides it.
        private fun setUnlockStateInternal(state: LockState) {
            unlockState = state

            when (state) {
                is LockState.DraggingStarted -> {
                    logState("UnlockDraggingStarted")
                    lockButton.deactivate()
                    // While latchInProgress is set, between startUnlatching and the latch
                    // settling, the lock arrow is left as it is.
                    if (!latchInProgress) {
                        Log.d("latch", "latchInProgress: $latchInProgress")
                        val lockArrowView = findViewById<LottieAnimationView>(R.id.lockArrow)
                        lockArrowView.hideArrow(true)
                    }
                }

                is LockState.Dragging -> {
                    logState("UnlockDragging")
                }

                is LockState.InProgress -> {
                    logState("UnlockInProgress")
                    lockButton.deactivate()
                    unlockButton.showInProgress()
                    // The overlay goes up so no new gesture can start while the host decides the
                    // result.
                    setFreezeOverlayVisible(false)
                }

                is LockState.Success -> {
                    logState("UnlockSuccess")
                    playSuccessSound()
                    unlockButton.showSuccess()

                    // After 2500 ms this restores the latch button, resets the unlock button and
                    // sends the layout back to progress 0; a release() or
                    // compositeDisposable.clear() before then drops it.
                    delayOperation(
                        {
                            latchButton.alpha = 1f
                            unlockButton.resetAfterSuccess()
                            unlockMotionLayout.animateMotionProgress(true)
                        },
                        2500,
                    )

                    setFreezeOverlayVisible(false)
                }

                is LockState.Failure -> {
                    playFailureSound()
                    logState("UnlockFailure")
                    unlockButton.showFailure()

                    delayOperation(
                        {
                            latchButton.alpha = 1f
                            unlockButton.resetAfterFailure()
                            unlockMotionLayout.animateMotionProgress(true)
                        },
                        2500,
                    )

                    setFreezeOverlayVisible(false)
                }

                is LockState.Unlatched -> {
                    // Reached from onBottom while latched; it restores lock, arrow and unlock
                    // button, hides the overlay, then stores Idle instead of Unlatched so
                    // isAllIdle can become true again.
                    logState("Unlatched")
                    val lockArrowView = findViewById<LottieAnimationView>(R.id.lockArrow)

                    lockButton.activate()
                    lockArrowView.showArrow(true)
                    unlockButton.alpha = 1f
                    unlockButton.resetAnimation()
                    latchButton.showLatchIdle()

                    setFreezeOverlayVisible(true)
                    unlockState = LockState.Idle
                }

                is LockState.Latched -> {
                    // Hides the unlock button entirely; it returns to full alpha through
                    // Unlatched, unlock Idle is not enough, or a latch Failure while unlatched.
                    logState("Latched")
                    latchButton.showLatched()
                    lockButton.deactivate()
                    unlockButton.alpha = 0f
                }

                is LockState.Idle -> {
                    logState("UnlockIdle")
                    lockButton.activate()
                    val lockArrowView = findViewById<LottieAnimationView>(R.id.lockArrow)
                    lockArrowView.showArrow(true)

                    setFreezeOverlayVisible(true)
                }
            }
        }

        // Applies a latch-side state. Success and Failure branch on latched: true means the result
        // is for an unlatch, false for a latch. Latched and Unlatched fall into the empty else.
        private fun setLatchStateInternal(state: LockState) {
            latchState = state
            when (state) {
                is LockState.DraggingStarted -> {
                    logState("latch dragging started")
                }

                is LockState.Dragging -> {
                    logState("latch dragging")
                    // Marks an unlatch drag; an outcome, startUnlatching, cancelUnlatching or
                    // reset clears it again.
                    unlatchInProgress = true
                    latchButton.showUnlatchDragging()
                }

                is LockState.InProgress -> {
                    logState("latch set to in progress from idle state")
                    latchButton.showLatchInProgress()
                }

                is LockState.Success -> {
                    // Unlatch success: cancelUnlatching runs while latched is still true so the
                    // unlock layout animates back to 0 before the flag is cleared.
                    if (latched) {
                        cancelUnlatching()
                        latched = false
                        latchButton.showUnlatchSuccess()
                        listener?.onLatchSuccess()

                        // At 1500 ms the latch button is hidden and its layout sent back; at 2000
                        // ms it is reset and shown again, 500 ms later.
                        delayOperation(
                            {
                                latchButton.alpha = 0f
                                lockButton.alpha = 1f
                                latchMotionLayout.animateMotionProgress(true)
                            },
                            1500,
                        )

                        delayOperation(
                            {
                                latchButton.resetAfterUnlatch()
                                latchButton.alpha = 1.0f
                            },
                            2000,
                        )

                        logState("latch successfully unlatched")
                        unlatchInProgress = false
                    } else {
                        // Latch success: startUnlatching sets latched and drives the unlock layout
                        // to its end over 500 ms, the same 500 ms that pass before the latched
                        // look and onLatchCompleted.
                        startUnlatching()
                        delayOperation({
                            latchButton.showLatched()
                            listener?.onLatchCompleted()
                            latchInProgress = false
                        }, 500)
                        logState("latch successfully latched")
                    }
                }

                is LockState.Failure -> {
                    if (latched) {
                        unlockButton.alpha = 0f
                        latchButton.showUnlatchFailure()

                        listener?.onUnlatchFailed()

                        // Unlatch failure keeps latched true; the layout returns at 1500 ms and
                        // the arrow hint reappears 100 ms later.
                        delayOperation(
                            {
                                logState("latch failed start transition back up")
                                latchMotionLayout.animateMotionProgress(true)
                            },
                            1500,
                        )

                        delayOperation(
                            {
                                // The same view is fetched under two types; LottieAnimationView
                                // extends ImageView, so both lookups return the arrow.
                                val unlatchArrowView = findViewById<ImageView>(R.id.unlatchArrow)
                                unlatchArrowView.alpha = 1f
                                val unlatchArrowViewLottie = findViewById<LottieAnimationView>(R.id.unlatchArrow)
                                unlatchArrowViewLottie.playUnlatchHint()
                            },
                            1600,
                        )

                        logState("latch failed to unlatch")
                        unlatchInProgress = false
                    } else {
                        // Latch failure brings the unlock button back to full alpha and ends
                        // latchInProgress, leaving latched false.
                        latchButton.showLatchFailure()
                        listener?.onLatchFailed()
                        unlockButton.alpha = 1f
                        latchInProgress = false
                        logState("latch failed to latch")
                    }
                }

                is LockState.Idle -> {
                    // Idle while latched re-runs startUnlatching, which again drives the unlock
                    // layout to its end and zeroes latchStartTime and both progress flags.
                    if (latched) {
                        logState("latch has been set to idle from latched state. unlatchInProgress: $unlatchInProgress")
                        startUnlatching()
                        latchButton.showLatchedIdle()
                    } else {
                        // Skipped while unlatchInProgress is set, so the unlatched idle look and
                        // onLatchIdle wait until that flag is cleared.
                        if (!unlatchInProgress) {
                            logState("latch has been set to idle from unlatched state. unlatchInProgress: $unlatchInProgress")
                            latchButton.showLatchIdle()
                            listener?.onLatchIdle()
                            unlockButton.alpha = 1f
                        }
                    }
                }
                else -> {}
            }
        }

        // Applies a lock-side state; Latched and Unlatched have no lock meaning and fall into the
        // empty else.
        private fun setLockStateInternal(state: LockState) {
            lockState = state
            when (state) {
                is LockState.DraggingStarted -> {
                    logState("LockDraggingStarted")
                    unlockButton.deactivate()
                }

                is LockState.Dragging -> {
                    logState("LockDragging")
                }

                is LockState.InProgress -> {
                    logState("LockInProgress")
                    unlockButton.deactivate()
                    lockButton.showInProgress()
                    setFreezeOverlayVisible(false)
                }

                is LockState.Success -> {
                    logState("LockSuccess")
                    playSuccessSound()
                    lockButton.showSuccess()

                    // After 2500 ms the lock button is reset and its layout returned to progress
                    // 0, unless compositeDisposable is cleared first.
                    delayOperation(
                        {
                            lockButton.resetAfterSuccess()
                            lockMotionLayout.animateMotionProgress(true)
                        },
                        2500,
                    )

                    setFreezeOverlayVisible(false)
                }

                is LockState.Failure -> {
                    logState("LockFailure")
                    playFailureSound()
                    lockButton.showFailure()

                    delayOperation(
                        {
                            lockButton.resetAfterFailure()
                            lockMotionLayout.animateMotionProgress(true)
                        },
                        2500,
                    )

                    setFreezeOverlayVisible(false)
                }

                is LockState.Idle -> {
                    logState("LockIdle")
                    unlockButton.activate()
                    setFreezeOverlayVisible(true)
                }
                else -> {}
            }
        }

        /**
         * Marks the view as latched and animates the unlock layout to its end position
         */
        fun startUnlatching() {
            latched = true
            val duration = 500

            ObjectAnimator.ofFloat(unlockMotionLayout, "progress", 1f).apply {
                setDuration(duration.toLong())
                startDelay = 0
                start()
            }
            // Zeroing latchStartTime stops a later release from taking the countdown-cancel
            // branch; latchInProgress stays true until latching settles, fails, is cancelled or
            // the view is reset.
            latchStartTime = 0
            latchInProgress = true
            unlatchInProgress = false
        }

        /**
         * Animates the unlock layout back to its start position when latched
         * and resets the latch progress flags
         */
        fun cancelUnlatching() {
            // The animation runs only when latched, but the flag reset and arrow hiding run either
            // way; callers that clear latched must do so after this call.
            if (latched) {
                ObjectAnimator.ofFloat(unlockMotionLayout, "progress", 0f).apply {
                    setDuration(500)
                    startDelay = 0
                    start()
                }
            }
            latchStartTime = 0
            latchInProgress = false
            unlatchInProgress = false
            val unlatchArrowView = findViewById<ImageView>(R.id.unlatchArrow)
            unlatchArrowView.alpha = 0f
        }

        /**
         * Delays an action by a given amount of milliseconds
         * @param action the action to be performed
         * @param delay the delay in milliseconds
         */
        fun delayOperation(
            action: () -> Unit,
            delay: Long,
        ) {
            // The emitted item only carries the timing; after delay ms the action runs on the main
            // thread and errors are ignored. The subscription sits in compositeDisposable, so
            // release(), the end of the latch countdown or a latch cancel drops it before it
            // fires.
            compositeDisposable.add(
                Flowable.just("")
                    .delay(delay, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {},
                        onComplete = {},
                        onNext = {
                            action()
                        },
                    ),
            )
        }

        fun reset() {
            // Each layout re-reads the system animation setting before any rewind below.
            unlockMotionLayout.updateSystemAnimationsEnabled()
            lockMotionLayout.updateSystemAnimationsEnabled()
            latchMotionLayout.updateSystemAnimationsEnabled()

            // Only after release(): all three layouts go back to 0 with the 100 ms animation and
            // animator listeners are detached. On the first reset lifecycleState is still 0 and
            // this is skipped.
            if (lifecycleState == 2) {
                unlockMotionLayout.animateMotionProgress(false)
                unlockButton.resetAnimation()
                unlockButton.removeAllAnimatorListeners()
                lockMotionLayout.animateMotionProgress(false)
                lockButton.resetAnimation()
                lockButton.removeAllAnimatorListeners()
                latchMotionLayout.animateMotionProgress(false)
                latchButton.showLatchIdle()
                latchButton.removeAllAnimatorListeners()
            }
            // Restores the listener release() nulled; if setListener replaced it, the one from
            // setLockOperationViewListener comes back.
            listener = defaultListener
            lifecycleState = 1

            // default the unlatch arrow
            val unlatchArrowView = findViewById<ImageView>(R.id.unlatchArrow)
            unlatchArrowView.alpha = 0f
            latchStartTime = 0
            latchInProgress = false
            unlatchInProgress = false
        }

        /**
         * CleanUp any resources used by the view
         */
        fun release() {
            // Marks the view released so the next reset() rewinds. clear() rather than dispose()
            // keeps compositeDisposable usable for later countdowns and delayed actions.
            lifecycleState = 2
            listener = null
            compositeDisposable.clear()
            // If no sound was ever played, reading the lateinit audioPlayer throws, and the catch
            // absorbs it.
            try {
                audioPlayer.release()
            } catch (e: Exception) {
                // Nothing to do here as the audioPlayer was unable to be released
            }
        }

        /**
         * Updates the visibility of the motion layouts and arrows based on the feature set
         */
        private fun updateArrowVisibility() {
            // Each layout is shown only when its bit is set: featureSet 5 shows unlock and latch
            // and hides lock.
            lockMotionLayout.visibility = if (featureSet.hasFlag(2)) VISIBLE else GONE
            unlockMotionLayout.visibility = if (featureSet.hasFlag(1)) VISIBLE else GONE
            latchMotionLayout.visibility = if (featureSet.hasFlag(4)) VISIBLE else GONE

            val lockArrowView = findViewById<LottieAnimationView>(R.id.lockArrow)
            // With 5 both the lock arrow and the unlatch arrow are visible, since lock is absent
            // and unlock present; with the default 3 both arrows are GONE.
            lockArrowView.visibility = if (!featureSet.hasFlag(2) && featureSet.hasFlag(1)) VISIBLE else GONE

            val unlatchArrowView = findViewById<LottieAnimationView>(R.id.unlatchArrow)
            unlatchArrowView.visibility =
                if (!featureSet.hasFlag(2) && featureSet.hasFlag(1) && featureSet.hasFlag(4)) {
                    VISIBLE
                } else {
                    GONE
                }
        }

        /**
         * Sets up listeners for each motion layout and button
         */
        private fun setupListeners() {
            // Every layout is animated to progress 0 over 100 ms before its callbacks are
            // attached.
            unlockMotionLayout.animateMotionProgress(false)
            lockMotionLayout.animateMotionProgress(false)
            latchMotionLayout.animateMotionProgress(false)
            setupUnlockListener()
            setupLockListener()
            setupLatchListener()
        }

        /**
         * Adjusts the height of the view based on the given value
         * @param value the percentage of the height to be set
         */
        fun setViewHeight(value: Float) {
            // Deferred so laid-out heights are available. The factor maps 0..1 to 0.85..1: 0 gives
            // 0.85, 0.5 gives 0.925 and 1 keeps the height. Each call scales the current heights,
            // so two calls with 0 leave 0.85 × 0.85 = 0.7225.
            post {
                val height = value * .15f + .85f
                val lockOperationLayout = findViewById<RelativeLayout>(R.id.lockOperationLayout)
                // The outer layout takes FrameLayout params and the inner ones RelativeLayout
                // params; each helper's cast must match the child's actual parent.
                lockOperationLayout.setFrameHeight((lockOperationLayout.height * height).toInt())
                lockMotionLayout.setRelativeHeight((lockMotionLayout.height * height).toInt())
                unlockMotionLayout.setRelativeHeight((unlockMotionLayout.height * height).toInt())
                latchMotionLayout.setRelativeHeight((latchMotionLayout.height * height).toInt())

                val backgroundLayout = findViewById<View>(R.id.backgroundLayout)
                backgroundLayout.setRelativeHeight((backgroundLayout.height * height).toInt())
            }
        }

        private fun View.setFrameHeight(height: Int) {
            // Reassigning layoutParams requests a new layout pass; the cast throws if the parent
            // is not a FrameLayout.
            val params = layoutParams as FrameLayout.LayoutParams
            params.height = height
            layoutParams = params
        }

        private fun View.setRelativeHeight(height: Int) {
            val params = layoutParams as RelativeLayout.LayoutParams
            params.height = height
            layoutParams = params
        }

        fun setUnlockButtonProgress(progress: Int) {
            unlockButton.showProgress(progress)
        }

        private fun playSound(sound: Int) {
            if (soundEnabled) {
                // Each call releases the previous player, then creates a new one and replaces the
                // reference, so release() only needs to reach the most recent one.
                if (::audioPlayer.isInitialized) {
                    audioPlayer.release()
                }
                // MediaPlayer.create returns an already prepared player, so start() can follow at
                // once.
                audioPlayer = MediaPlayer.create(context, sound)
                audioPlayer.start()
            }
        }

        private fun playFailureSound() {
            playSound(R.raw.failure_sound)
        }

        private fun playSuccessSound() {
            playSound(R.raw.success_sound)
        }

        override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
            // Only touch-downs while every gesture is Idle re-stack layers; the event itself is
            // always passed on to super.
            if (event != null && event.actionMasked == MotionEvent.ACTION_DOWN && isAllIdle()) {
                // Halves split at measuredHeight / 2. The bottom half goes to unlock; in the top
                // half lock wins over latch, and a y exactly on the line counts as unlock when
                // unlock is enabled. With height 400, y 120 and featureSet 6, lock is raised.
                val unlockOverlap = event.y >= measuredHeight / 2 && featureSet.hasFlag(1)
                val lockOverlap = event.y <= measuredHeight / 2 && featureSet.hasFlag(2)
                val latchOverlap = event.y <= measuredHeight / 2 && featureSet.hasFlag(4)

                when {
                    unlockOverlap -> elevateUnlockLayer()
                    lockOverlap -> elevateLockLayer()
                    latchOverlap -> elevateLatchLayer()
                    else -> logState("LockOperationView: TouchEvent not handled")
                }
            }

            return super.dispatchTouchEvent(event)
        }

        /**
         * Intercepts all touches while the freeze overlay is visible and
         * touch-downs outside the computed hit rect
         */
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            // super is still called, but its result is used only for non-down events and for
            // touch-downs inside hitRect; ev is local, so left and top shift it into hitRect's
            // parent coordinates.
            val intercepted = super.onInterceptTouchEvent(ev)
            return if (freezeOverlay.visibility == VISIBLE) {
                true
            } else {
                if (ev.actionMasked != MotionEvent.ACTION_DOWN || hitRect.contains(left + ev.x.toInt(), top + ev.y.toInt())) {
                    intercepted
                } else {
                    true
                }
            }
        }

        /**
         * Sets the visibility of the freeze overlay
         * @param visible if true the freeze overlay is hidden, otherwise it is shown
         */
        fun setFreezeOverlayVisible(visible: Boolean) {
            // false makes the overlay VISIBLE, so onInterceptTouchEvent takes every event; the
            // unlock and lock setters pass false for InProgress, Success and Failure, and true for
            // Idle and Unlatched.
            freezeOverlay.visibility =
                when (visible) {
                    true -> GONE
                    false -> VISIBLE
                }
        }

        /**
         * Enables or disables the haptic feedback
         * @param enable if true, haptic feedback will be enabled
         */
        fun setVibrationEnabled(enable: Boolean) {
            vibrationEnabled = enable
        }

        /**
         * Enables or disables the sound feedback
         * @param enable if true, sound feedback will be enabled
         */
        fun setSoundEnabled(enable: Boolean) {
            soundEnabled = enable
        }

        companion object

        private fun MotionLayout.animateMotionProgress(isIncrement: Boolean) {
            // The target is always progress 0; the flag only selects 500 ms when true or 100 ms
            // when false.
            val duration = if (isIncrement) 500 else 100
            ObjectAnimator.ofFloat(this, "progress", 0F).apply {
                setDuration(duration.toLong())
                startDelay = 0
                start()
            }
        }

        /**
         * Function for setting the listener for the view.
         */
        fun setLockOperationViewListener(newListener: Listener) {
            // Sets both the active listener and the one reset() restores.
            listener = newListener
            defaultListener = newListener
        }

        /** Interface for communicating lock operation events. */
        interface Listener {
            /** Called when the latch is set to idle from the unlatched state. */
            fun onLatchIdle()

            /** Called when a latch drag or the latch countdown starts. */
            fun onLatchDragStarted()

            /** Called when the latch view reaches the top while latched. */
            fun onLatchConfirmed()

            /** Called once the countdown is completed */
            fun onCountdownFinished()

            /** Called every second during the countdown with the remaining count */
            fun onCountdownTick(count: Int)

            /** Called when the latch gesture is cancelled */
            fun onLatchCancelled()

            /** Called after latching succeeded */
            fun onLatchCompleted()

            /** Called when unlatching succeeded */
            fun onLatchSuccess()

            /** Called when latching failed */
            fun onLatchFailed()

            /** Called when unlatching failed */
            fun onUnlatchFailed()

            /** Called when the unlock or latch view is touched while latched. */
            fun onLatchActivated()

            /** Called when the unlock view reaches the top while not latched. */
            fun onUnlockReleased()

            /** Called when the unlock gesture is released near its start or returns to the bottom. */
            fun onUnlockCancelled()

            /** Called when the unlock view is used while latched. */
            fun onUnlockDragStarted()

            /** Called when the unlock view is touched or dragged while not latched. */
            fun onUnlockDragCancelled()

            /** Called when the lock view reaches the top. */
            fun onLockCompleted()

            /** Called when the lock gesture is released near its start or returns to the bottom. */
            fun onLockProgressReset()

            /** Called when the lock view is touched or dragged. */
            fun onLockDragCancelled()
        }

        /**
         * Small extension function to validate to the supplied flag is present in the supplied property
         */
        private fun Int.hasFlag(flag: Int): Boolean = (flag or this) == this

        // Sets the flag directly, without the animations or flag resets of startUnlatching and
        // cancelUnlatching.
        fun setLatched(latched: Boolean) {
            this.latched = latched
        }

        fun getLatched() = latched

        // Changes only the active listener; the next reset() swaps back to defaultListener.
        fun setListener(listener: Listener?) {
            this.listener = listener
        }

        fun getListener(): Listener? {
            return listener
        }

        // Stateless singletons matched with is. Latched and Unlatched are handled only by the
        // unlock setter; the latch and lock setters ignore them.
        sealed class LockState {
            object Idle : LockState()

            object Latched : LockState()

            object DraggingStarted : LockState()

            object Dragging : LockState()

            object InProgress : LockState()

            object Success : LockState()

            object Unlatched : LockState()

            object Failure : LockState()
        }

        /**
         * Sets the lock state; only success and failure are applied
         */
        fun setLockState(state: LockState) {
            // Gesture states come only from the motion-layout callbacks; outside callers can only
            // report a result.
            if (state is LockState.Success || state is LockState.Failure) {
                setLockStateInternal(state)
            }
        }

        /**
         * Sets the unlock state; only success and failure are applied
         */
        fun setUnlockState(state: LockState) {
            if (state is LockState.Success || state is LockState.Failure) {
                setUnlockStateInternal(state)
            }
        }

        /**
         * Sets the latch state; only success and failure are applied
         */
        fun setLatchState(state: LockState) {
            if (state is LockState.Success || state is LockState.Failure) {
                setLatchStateInternal(state)
            }
        }

        /**
         * Setter for the feature set, updates the visible layouts afterwards.
         */
        fun setFeatureSet(value: Int) {
            // Visibility changes apply at once, and dispatchTouchEvent reads the new flags on the
            // next touch-down.
            featureSet = value
            updateArrowVisibility()
        }

        /**
         * Setter for the view background color
         */
        fun setViewBackgroundColor(color: Int) {
            // Recolors the existing background drawable in place; any other drawable type, or no
            // background, is left unchanged.
            val backgroundLayout = findViewById<View>(R.id.backgroundLayout)
            val background = backgroundLayout.background
            when (background) {
                is ShapeDrawable -> background.paint.color = color
                is GradientDrawable -> background.setColor(color)
                is ColorDrawable -> background.color = color
            }
        }
    }
