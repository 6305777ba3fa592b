/*
 * A RecyclerView for use inside a VerticalViewPager that tracks whether it is scrolling and
 * filters interception. A move is intercepted only when it has travelled further vertically than
 * horizontally since the last down. On a down it records the touch point, and asks the pager not
 * to intercept when the pager's scrollPercentage is exactly 1.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SmoothScrollNestedRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(
        context,
        attrs,
        defStyle
) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Kept current by the scroll listener added in init; it is true for any state other than
     * SCROLL_STATE_IDLE.
     */
    private var isScrolling = false

    init {

        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
            ) {

                super.onScrollStateChanged(
                        recyclerView,
                        newState
                )
                setScrolling(
                        newState != RecyclerView.SCROLL_STATE_IDLE
                )
            }
        })
    }

    /**
     * The point of the last down; move deltas are measured from it, not from the previous move.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private fun setScrolling(scrolling: Boolean) {

        isScrolling = scrolling
    }

    private fun findVerticalViewPager(): VerticalViewPager? {

        var parent = parent

        while (parent !is VerticalViewPager) {

            parent = parent.parent
        }

        return (parent as? VerticalViewPager)
    }

    override fun onInterceptTouchEvent(
            e: MotionEvent
    ): Boolean {

        var shouldIntercept = true

        when (e.actionMasked) {

            MotionEvent.ACTION_MOVE -> {
                val dX = e.x - lastTouchX
                val dY = e.y - lastTouchY
                // For example, dX 5 and dY 12 leaves the decision to RecyclerView, while dX 12 and
                // dY 5, or a tie, returns false so children keep the gesture.
                shouldIntercept = when {
                    abs(dY) > abs(dX) -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            MotionEvent.ACTION_DOWN -> {
                findVerticalViewPager()?.scrollPercentage?.let {
                    if (it == 1F) {
                        findVerticalViewPager()?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                lastTouchX = e.x
                lastTouchY = e.y

                if (isScrolling) {
                    // While a scroll is still running, RecyclerView's interception gets an UP copy
                    // of this down instead of the down itself, and that result is returned
                    // directly.
                    val cancelEvent = MotionEvent.obtain(e)
                    cancelEvent.action = MotionEvent.ACTION_UP
                    return super.onInterceptTouchEvent(cancelEvent)
                }
            }
        }

        return if (shouldIntercept) {
            super.onInterceptTouchEvent(e)
        } else {
            false
        }
    }

    override fun onTouchEvent(
            ev: MotionEvent?
    ): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Do nothing
            }
            null -> {
            }
        }
        return super.onTouchEvent(ev)
    }
}
