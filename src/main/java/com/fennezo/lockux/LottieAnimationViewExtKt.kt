/*
 * Extension helpers for LottieAnimationView: one attaches a single end callback, and two limit
 * playback to named markers, retrying the frame calls in reverse order if the first order throws.
 */
package com.fennezo.lockux

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.addOnEndAction(endAction: () -> Unit) {
    // Drops every existing listener, so repeated calls keep only the latest endAction.
    removeAllAnimatorListeners()
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            endAction.invoke()
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    })
}

fun LottieAnimationView.setMinAndMaxFrameAt(endMarker: String) {
    try {
        setMinFrame(endMarker)
        setMaxFrame(endMarker)
    } catch (e: Exception) {
        setMaxFrame(endMarker)
        setMinFrame(endMarker)
    }
}

fun LottieAnimationView.setMinAndMaxFrameRange(startMarker: String, endMarker: String) {
    try {
        setMinFrame(startMarker)
        setMaxFrame(endMarker)
    } catch (e: Exception) {
        setMaxFrame(endMarker)
        setMinFrame(startMarker)
    }
}
