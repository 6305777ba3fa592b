/*
 * Resizes every card in a RecyclerView with more than one item so each card is 40dp narrower than
 * the screen, and gives only the first card a start margin and only the last card an end margin.
 * It reads the screen width through the hosting Activity, which findActivity locates by unwrapping
 * the view's context. All spacing goes through the view's layout params, and outRect is never
 * changed.
 */
package solvomex.features.inhome.adapters

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardSpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter!!

        // With a single item the method returns before touching the layout params, so that card
        // keeps whatever width and margins its layout gave it.
        if (adapter.itemCount == 1) {
            // If the adapter only holds one item, keep the default width and margins
            return
        }

        val params = view.layoutParams as RecyclerView.LayoutParams

        val displayMetrics = DisplayMetrics()
        // The !! throws if no Activity is found anywhere in the view context's wrapper chain.
        val activity = view.context.findActivity()!!
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        val widthSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 40f,
            displayMetrics
        )

        // At density 2 on a 720px-wide screen, 40dp is 80px, so each card becomes 640px wide.
        params.width = screenWidth - widthSpacing.toInt()

        val endSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f,
            displayMetrics
        )

        // At density 2 this gives 40 - 12 = 28px, which is half the width spacing minus 6dp.
        val padding = (widthSpacing / 2).toInt() - endSpacing.toInt()

        // Middle cards get zero on both sides.
        params.marginStart = if (position == 0) padding else 0
        params.marginEnd = if (position == parent.adapter!!.itemCount - 1) padding else 0

        view.layoutParams = params
    }

    /**
     * Walks the ContextWrapper chain to find the hosting Activity, or returns null if there is none.
     */
    tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
