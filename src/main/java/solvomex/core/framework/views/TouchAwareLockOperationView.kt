/*
 * Extends LockOperationView so that, after normal dispatch, a down stops the direct parent from
 * intercepting the rest of the gesture, and an up or cancel lets it intercept again.
 * findViewCached memoises child lookups by id.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fennezo.lockux.LockOperationView

class TouchAwareLockOperationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LockOperationView(
        context,
        attrs,
        defStyle
) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findViewCached(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        val consumed = super.dispatchTouchEvent(event)

        // event is asserted non-null. The request goes to the immediate parent, which as a
        // ViewGroup passes it further up the hierarchy.
        when (event!!.actionMasked) {

            MotionEvent.ACTION_DOWN -> {

                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return consumed
    }
}
