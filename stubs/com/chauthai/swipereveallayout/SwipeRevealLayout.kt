// Stand-in for SwipeRevealLayout of the swipe-reveal-layout library (not served by any registry): a
// row whose main view, its last child, slides sideways on a horizontal drag to reveal the view
// behind it, its first child (placed at the end edge in the layout). A plain FrameLayout that moves
// the main view by translationX; only the members the app calls.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout?)
        fun onOpened(view: SwipeRevealLayout?)
        fun onSlide(view: SwipeRevealLayout?, slideOffset: Float)
    }

    private var swipeListener: SwipeListener? = null
    internal var stateListener: ((Boolean) -> Unit)? = null
    private var lockDrag = false
    private var downX = 0f
    private var startOffset = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var isOpened = false
        private set

    private val mainView: View? get() = if (childCount > 1) getChildAt(childCount - 1) else null
    private val revealWidth: Float get() = if (childCount > 1) getChildAt(0).width.toFloat() else 0f

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun open(animation: Boolean) = settle(true, animation)

    fun close(animation: Boolean) = settle(false, animation)

    private fun settle(open: Boolean, animation: Boolean) {
        val main = mainView ?: return
        val target = if (open) -revealWidth else 0f
        if (animation) main.animate().translationX(target).start() else main.translationX = target
        if (isOpened == open) return
        isOpened = open
        if (open) swipeListener?.onOpened(this) else swipeListener?.onClosed(this)
        stateListener?.invoke(open)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || mainView == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                startOffset = mainView!!.translationX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> dragging = dragging || abs(event.x - downX) > touchSlop
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val main = mainView
        if (lockDrag || main == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                startOffset = main.translationX
            }
            MotionEvent.ACTION_MOVE -> {
                main.translationX = (startOffset + event.x - downX).coerceIn(-revealWidth, 0f)
                if (revealWidth > 0) swipeListener?.onSlide(this, -main.translationX / revealWidth)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // On release the row snaps open when dragged past half the hidden view's width,
                // else shut, with no animation and no regard to fling speed; the library slides it
                // into place and also counts a fast fling.
                settle(-main.translationX > revealWidth / 2, false)
            }
        }
        return true
    }
}
