package solvomex.core.framework.views.lockoperationstatusview

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import solvomex.ResourceIds

/**
 * The final leg of the slide: the container moves from below back to its resting position at y =
 * 0.
 */
internal class RestorePositionListener(
    private val view: LockOperationStatusView,
    private val duration: Long
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        (view.findCachedView(ResourceIds.slidingContainer) as ConstraintLayout).apply {
            // This runs over the inDuration given by the view, which is 300 ms from setState. The
            // shared animator's listener is cleared, or this listener would restart the slide at its end.
            animate().y(0f).setDuration(duration).setListener(null)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        // no implementation
    }

    override fun onAnimationCancel(animation: Animator) {
        // no implementation
    }

    override fun onAnimationStart(animation: Animator) {
        // no implementation
    }
}
