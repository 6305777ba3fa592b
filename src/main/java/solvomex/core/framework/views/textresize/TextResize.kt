/*
 * Transition that records a TextView's text size in pixels in the start and end scenes and
 * animates between them. Views that are not TextViews are skipped at capture, so createAnimator
 * finds no size and returns null.
 */
package solvomex.core.framework.views.textresize

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * A transition that grows or shrinks a text's size between two scenes.
 */
class TextResize : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) = capture(transitionValues)

    override fun captureEndValues(transitionValues: TransitionValues) = capture(transitionValues)

    private fun capture(values: TransitionValues) {
        val view = values.view as? TextView ?: return
        values.values[TEXT_SIZE] = view.textSize
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        if (startValues == null || endValues == null) return null
        val from = startValues.values[TEXT_SIZE] as Float? ?: return null
        val to = endValues.values[TEXT_SIZE] as Float? ?: return null
        val view = endValues.view as TextView
        // Equal sizes need no animation; returning null makes the framework skip this view.
        if (from == to) return null
        // The view already has its end size when the animator is made, so it is set back to the
        // start size first; for 14px to 20px it jumps to 14px and then grows.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, from)
        return ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.animatedValue as Float) }
        }
    }

    override fun getTransitionProperties() = arrayOf(TEXT_SIZE)

    private companion object {
        const val TEXT_SIZE = "textresize:textSize"
    }
}
