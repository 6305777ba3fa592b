/*
 * Extends a Lottie view with an end-of-animation callback and a marker-based frame range that
 * retries its setters in reverse order when the first ordering throws.
 */
package solvomex.core.framework.extensions

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.playWithEndAction(endAction: () -> Unit) {
    // Clearing first makes this callback replace, not join, any listeners attached earlier.
    removeAllAnimatorListeners()
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            endAction.invoke()
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })
}

fun LottieAnimationView.setFrameRange(startMarker: String, endMarker: String) {
    try {
        setMinFrame(startMarker)
        setMaxFrame(endMarker)
    } catch (ignored: Exception) {
        // Retry with the setters in reverse order
        setMaxFrame(endMarker)
        setMinFrame(startMarker)
    }
}
