/*
 * Makes a NestedScrollView leave mostly horizontal drags to its children by measuring each move
 * from the last down point. It also tracks whether a nested scroll is running, using the
 * nested-scroll start and stop hooks. While that flag is set, a new down is passed to the base
 * class as an up.
 */
package solvomex.core.framework.views.nestedscrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that does not intercept touch moves which are mostly horizontal.
 */
class SmoothScrollNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Position of the last down event, used as the origin for measuring every later move in the
     * same gesture.
     */
    private var downX: Float = 0F
    private var downY: Float = 0F

    // Whether a nested scroll is currently in progress.
    private var nestedScrolling = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {

        val action = e.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
            // While a nested scroll is running, the parent gets an up event instead of the down event.
            if (nestedScrolling) {
                // A copy is turned into ACTION_UP so the original event still reaches children as
                // a down, and the copy is recycled once the base class has seen it.
                val upEvent = MotionEvent.obtain(e)
                upEvent.action = MotionEvent.ACTION_UP
                val intercepted = super.onInterceptTouchEvent(upEvent)
                upEvent.recycle()
                return intercepted
            }
        }
        if (action == MotionEvent.ACTION_MOVE) {
            val xDistance = Math.abs(e.x - downX)
            val yDistance = Math.abs(e.y - downY)
            // A tie counts as horizontal. A move of 10 px right and 10 px down returns false, so
            // the scroll view does not take over the gesture.
            if (xDistance >= yDistance) {
                return false
            }
        }

        return super.onInterceptTouchEvent(e)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        val accepted = super.onStartNestedScroll(child, target, axes)
        if (accepted) {
            nestedScrolling = true
        }
        return accepted
    }

    /**
     * The flag is set whatever the base call returns, and only stopNestedScroll clears it.
     */
    override fun startNestedScroll(axes: Int): Boolean {
        val value = super.startNestedScroll(axes)
        nestedScrolling = true
        return value
    }

    override fun stopNestedScroll() {
        super.stopNestedScroll()
        nestedScrolling = false
    }
}
