/*
 * Extends TextClock only to catch and drop any Exception raised while it attaches to a window, so
 * such an exception does not propagate out of onAttachedToWindow.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock

class RenderedTextClock(
        context: Context,
        attrs: AttributeSet?
) : TextClock(
        context,
        attrs
) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onAttachedToWindow() {

        try {

            super.onAttachedToWindow()

        } catch (e: Exception) { // Swallowing the exception thrown by TextClock.
        }
    }
}
