/*
 * A RecyclerView that first passes every touch event to an optional GestureDetector, then handles
 * it as usual.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class InnerRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    private var gestureDetector: GestureDetector? = null
    val viewCache = mutableMapOf<Int, View>()

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector's return value is not used; the result always comes from RecyclerView.
        gestureDetector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun setGestureDetector(gestureDetector: GestureDetector) {
        this.gestureDetector = gestureDetector
    }
}
