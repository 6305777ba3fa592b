/*
 * A RelativeLayout that keeps its normal interception result but, on each down, asks the nearest
 * VerticalViewPager ancestor not to intercept the gesture that follows.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

class TouchAwareRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(
        context,
        attrs,
        defStyle
) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Climbs parent links until one is a VerticalViewPager. As a ViewGroup, that pager forwards
     * the disallow request to its own ancestors too.
     */
    private fun findVerticalViewPager(): VerticalViewPager? {

        var parent = parent

        while (parent !is VerticalViewPager) {

            parent = parent.parent
        }

        return (parent as? VerticalViewPager)
    }

    override fun onInterceptTouchEvent(
            ev: MotionEvent
    ): Boolean {

        val consumed = super.onInterceptTouchEvent(ev)

        when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {

                findVerticalViewPager()?.requestDisallowInterceptTouchEvent(true)
            }
        }

        return consumed
    }
}
