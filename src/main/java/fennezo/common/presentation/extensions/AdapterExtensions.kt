/*
 * Diffs two lists and sends the adapter only the insert, remove, move and change calls needed to
 * turn the old list into the new one.
 */
package fennezo.common.presentation.extensions

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Auto-notify [RecyclerView.Adapter] using [DiffUtil] to determine cheapest
 * adapter calls by diffing [oldList] against [newList] with [compare].
 */
fun <T> RecyclerView.Adapter<*>.autoNotify(
    oldList: List<T>,
    newList: List<T>,
    compare: (T, T) -> Boolean
) {
    DiffUtil.calculateDiff(object : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
            return compare(oldList[oldPos], newList[newPos])
        }

        // DiffUtil asks this only for pairs that compare matched; equals decides whether the
        // matched item gets a change call, so any differing field triggers one.
        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            return oldList[oldPos] == newList[newPos]
        }
    }).dispatchUpdatesTo(this)
}
