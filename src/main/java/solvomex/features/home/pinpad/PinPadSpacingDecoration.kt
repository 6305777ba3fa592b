/*
 * Rather than filling outRect, sets each child's start and end margins directly whenever item
 * offsets are requested. It converts 16dp and 4dp to pixels with the hosting Activity's display
 * metrics. With four items, position 0 gets 16dp at its start and 4dp at its end, positions 1 and
 * 2 get 4dp on both sides, and position 3 gets 16dp at its end. Neighbouring items are therefore
 * 8dp apart.
 */
package solvomex.features.home.pinpad

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the first and last items a wider outer margin than the gaps between items.
 */
class PinPadSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With a single item its margins are left unchanged.
        if (parent.adapter!!.itemCount == 1) return
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val displayMetrics = DisplayMetrics()
        (view.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val marginSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16F, displayMetrics
        ).toInt()
        val smallerMarginSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4F, displayMetrics
        ).toInt()
        layoutParams.marginStart = if (position == 0) marginSize else smallerMarginSize
        layoutParams.marginEnd =
            if (position == parent.adapter!!.itemCount - 1) marginSize else smallerMarginSize
        // Reassigning the params makes the view request a new layout so the margins apply.
        view.layoutParams = layoutParams
    }
}
