/*
 * A LinearLayout wrapping an inflated ViewPager2 that shares drags with an enclosing
 * VerticalViewPager. Both touch handlers record where a touch went down and call a move horizontal
 * when its X distance from that point beats its Y distance. They then look up the vertical
 * ancestor to read its scrollPercentage or change its interception. The start position fields are
 * shared by the two handlers.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import fennezo.solvomex.R
import solvomex.ResourceIds
import kotlin.math.abs

class HorizontalViewPager2(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Goes through findViewCached on each access, so only the first read searches the view tree.
     */
    val viewPager: ViewPager2 get() = findViewCached(ResourceIds.viewPager) as ViewPager2
    // Recorded touch X position
    private var touchStartX: Float = 0f
    private var touchStartY: Float = 0f


    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_viewpager2, this)
    }

    /**
     * Walks up the parent chain one level per loop until a VerticalViewPager is reached.
     */
    private fun findVerticalParent(): VerticalViewPager? {
        var parent = parent
        while (parent !is VerticalViewPager) {
            parent = parent.parent
        }
        return parent
    }

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            val clicked = super.onInterceptTouchEvent(ev)

            // Stays true for actions other than a move, so those get the superclass result.
            var isDraggingHorizontal = true
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Save the starting touch position
                    touchStartX = ev.x
                    touchStartY = ev.y
                    return clicked
                }
                MotionEvent.ACTION_MOVE -> {
                    val axisXDelta = ev.x
                    val axisYDelta =  ev.y
                    // For example, a move 30 px right and 10 px down from the start gives 30 > 10,
                    // a horizontal drag.
                    isDraggingHorizontal = (abs(axisXDelta -  touchStartX) > abs(axisYDelta - touchStartY))
                }
                MotionEvent.ACTION_CANCEL -> {
                    val parentVerticalViewPager = findVerticalParent()
                    // A cancelled gesture asks the vertical ancestor to stop intercepting the rest
                    // of the touch stream.
                    parentVerticalViewPager?.requestDisallowInterceptTouchEvent(true)
                }
            }

            // At the top of the vertical pager only horizontal drags are intercepted
            val parentVerticalViewPager = findVerticalParent()
            if (parentVerticalViewPager?.scrollPercentage == 0f) {
                return if (isDraggingHorizontal) clicked else false
            }

            // Away from the top of the vertical pager, the superclass decides.
            return clicked;
        }


        override fun onTouchEvent(ev: MotionEvent): Boolean {

        val clicked = super.onTouchEvent(ev)

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Save the starting touch position
                touchStartX = ev.x
                touchStartY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val axisXDelta = ev.x
                val axisYDelta =  ev.y
                val isDraggingHorizontal = (abs(axisXDelta -  touchStartX) > abs(axisYDelta - touchStartY))
                if (!isDraggingHorizontal) {
                    // A mostly vertical move lets the vertical ancestor intercept again.
                    findVerticalParent()?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        val parentVerticalViewPager = findVerticalParent()
        // The superclass result is reported only at the top of the vertical pager; elsewhere the
        // event is reported as not handled, so it is offered to the parents.
        if (parentVerticalViewPager?.scrollPercentage == 0f) {
            return clicked
        }
        return false
    }

    fun findViewCached(id: Int): View? {
        // Only found views are cached, so a missing id is searched for again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object
}
