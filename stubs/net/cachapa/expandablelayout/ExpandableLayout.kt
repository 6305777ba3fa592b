// Stand-in for ExpandableLayout of the expandablelayout library (not served by any registry): a
// section that opens and closes, telling a listener how far open it is and in which state. A plain
// FrameLayout that shows or hides its children at once (no height animation); only the members the
// app calls.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class State { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }

    private var listener: ((Float, State) -> Unit)? = null

    var isExpanded = false
        private set

    init {
        visibility = GONE
    }

    fun setOnExpansionUpdateListener(listener: (expansionFraction: Float, state: State) -> Unit) {
        this.listener = listener
    }

    fun setExpanded(expand: Boolean, animate: Boolean) {
        isExpanded = expand
        visibility = if (expand) VISIBLE else GONE
        listener?.invoke(if (expand) 1f else 0f, if (expand) State.EXPANDED else State.COLLAPSED)
    }

    fun toggle() = setExpanded(!isExpanded, true)
}
