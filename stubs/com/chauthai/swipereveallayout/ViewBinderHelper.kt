// Stand-in for ViewBinderHelper of the swipe-reveal-layout library (not served by any registry):
// remembers which rows of a list are open by the id each row is bound with, restores that state
// when a recycled layout is bound to a row, and with openOnlyOne closes the other rows when one
// opens.
package com.chauthai.swipereveallayout

class ViewBinderHelper {

    private val openIds = mutableSetOf<String>()
    private val layouts = mutableMapOf<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.entries.removeAll { it.value === layout }
        layouts[id] = layout
        layout.stateListener = null
        if (id in openIds) layout.open(false) else layout.close(false)
        layout.stateListener = { opened ->
            if (opened) {
                if (openOnlyOne) {
                    openIds.clear()
                    layouts.filterKeys { it != id }.values.forEach { it.close(true) }
                }
                openIds.add(id)
            } else {
                openIds.remove(id)
            }
        }
    }
}
