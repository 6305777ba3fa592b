/*
 * A MotionLayout that reports drag gestures and transition progress to one OnStateChangedListener.
 * Touch events pass down, up and cancel on with the last tracked progress. A transition listener
 * installed at construction keeps dragProgress up to date and signals a drag start, then top or
 * bottom when the transition completes. setProgress covers the case where system animations are
 * off and MotionLayout reports no transition, firing the end callbacks itself.
 */
package com.fennezo.lockux

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.math.abs

class TouchAwareMotionLayout(context: Context, attrs: AttributeSet?) : MotionLayout(context, attrs) {

    interface OnStateChangedListener {
        fun onDragStart()
        fun onTop()
        fun onBottom()
        fun onProgressChanged(progress: Float)
        fun onActionDown(progress: Float)
        fun onActionUp(progress: Float, currentState: Int? = null)
        fun onActionCancel(progress: Float)
    }

    /**
     * Last accepted transition progress, 0 at the bottom state and 1 at the top; every callback
     * and the 0.5 top/bottom split read this value.
     */
    private var dragProgress = 0f
    private var transitionCompleted = true
    private var onStateChangedListener: OnStateChangedListener? = null
    private var activePointerId = -1
    /**
     * Cached from the animator duration scale; only updateSystemAnimationsEnabled refreshes it.
     */
    private var systemAnimationsEnabled = true

    private fun setupTransitionListener() {

        updateSystemAnimationsEnabled()

        // This replaces any listener set before, and a later setTransitionListener call elsewhere
        // would stop the tracking below.
        setTransitionListener(object : TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                logDebug("onTransitionStarted() $dragProgress")
                transitionCompleted = false
                // transitionCompleted was just set false, so dragProgress alone decides: a
                // transition starting below 0.5 counts as a drag start.
                if (!transitionCompleted && dragProgress < 0.5f) {
                    onStateChangedListener?.onDragStart()
                }
            }

            // With dragProgress 0.3, a report of 1 differs by 0.7 and is dropped; from 0.8, a
            // report of 1 differs by 0.2 and is kept.
            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                // Ignore sudden jumps to an end state and keep the previous progress
                dragProgress = if ((progress == 0f || progress == 1f) && abs(progress - dragProgress) > 0.45) {
                    logDebug("WOOP WOOP $progress")
                    dragProgress
                } else {
                    progress
                }
                onStateChangedListener?.onProgressChanged(dragProgress)
                logDebug("onTransitionChange() $dragProgress")
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                transitionCompleted = true
                logDebug("onTransitionCompleted() $dragProgress")
                // transitionCompleted is always true here, so dragProgress alone chooses the
                // state: 0.49 gives onBottom, and 0.5 gives onTop.
                if (transitionCompleted && dragProgress < 0.5f) {
                    logDebug("BOTTOM")
                    onStateChangedListener?.onBottom()
                } else if (transitionCompleted && dragProgress >= 0.5f) {
                    logDebug("TOP")
                    onStateChangedListener?.onTop()
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
                // Trigger progress is taken without the jump filter; setProgress uses this path
                // through fireTrigger to set dragProgress to exactly 0 or 1.
                dragProgress = progress
                logDebug("onTransitionTrigger() $dragProgress")
            }
        })
    }

    /**
     * Installs the listener and reads the animation setting once, when the view is constructed.
     */
    init {
        setupTransitionListener()
    }

    // Returns the system animator duration scale; 0 means animations are disabled
    private fun getSystemAnimationsDuration(): Float {
        // Settings.Global holds this key from API 17; older versions read it from Settings.System.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A missing setting reads as the platform default of 1, which counts as animations enabled.
            Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f)
        } else {
            Settings.System.getFloat(context.contentResolver, "animator_duration_scale", 1f)
        }
    }

    /**
     * Call this again to pick up a changed developer setting, because nothing in this class
     * refreshes it later.
     */
    fun updateSystemAnimationsEnabled() {
        systemAnimationsEnabled = getSystemAnimationsDuration() != 0f
    }

    /**
     * The listener sees each event before MotionLayout handles it, so it gets the progress from
     * before this event; moves arrive through onTransitionChange.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                logDebug("                                                                           ACTION_DOWN")
                activePointerId = event.getPointerId(0)
                onStateChangedListener?.onActionDown(dragProgress)
            }
            MotionEvent.ACTION_CANCEL -> {
                logDebug("                                         $dragProgress                                  ACTION_CANCEL")
                onStateChangedListener?.onActionCancel(dragProgress)
            }
            MotionEvent.ACTION_UP -> {
                logDebug("                                                                           ACTION_UP")
                onStateChangedListener?.onActionUp(dragProgress)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener) {
        onStateChangedListener = listener
    }

    override fun setProgress(progress: Float) {
        // A jump from one end to the other (the layouts sent back or forward with animations off)
        // passes through no transition, so MotionLayout reports neither change nor completion.
        val jumped = abs(progress - getProgress()) > 0.45f
        // jumped must be measured before this call, because getProgress returns the new value
        // afterward. Example: going from 1 to 0 gives a difference of 1, so onBottom fires.
        super.setProgress(progress)

        // With system animations disabled, apply the end states explicitly
        if (progress == 0f && !systemAnimationsEnabled) {
            fireTrigger(0, false, progress)
            if (jumped) onStateChangedListener?.onBottom()
        }

        if (progress == 1f && !systemAnimationsEnabled) {
            fireTrigger(0, false, progress)
            if (jumped) onStateChangedListener?.onTop()
        }
    }

    companion object
}
