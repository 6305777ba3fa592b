/*
 * Draws the list_divider drawable under the attached children of a RecyclerView through a
 * DividerItemDecoration subclass, optionally skipping the last attached child.
 */
package solvomex.core.framework.extensions

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import fennezo.solvomex.R

fun RecyclerView.addDividers(includeLastItem: Boolean = true) {
    addItemDecoration(
        object : DividerItemDecoration(context, RecyclerView.VERTICAL) {
            // Loaded again on every draw pass; if it resolves to null, onDraw draws nothing.
            private fun getDivider(context: Context): Drawable? {
                return ContextCompat.getDrawable(context, R.drawable.list_divider)
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val context = parent.context
                val divider = getDivider(context)
                // childCount resolves to the RecyclerView receiver's attached children, so with 5
                // children on screen and includeLastItem false, only the first 4 get dividers.
                val count = if (includeLastItem) childCount else childCount - 1

                if (divider != null) {
                    for (i in 0 until count) {
                        val child: View = parent.getChildAt(i)
                        val params = child.layoutParams as RecyclerView.LayoutParams
                        // Each divider starts below the child's bottom margin, is as tall as the
                        // drawable's intrinsic height and spans from x 0 to the RecyclerView's
                        // right coordinate.
                        val top = child.bottom + params.bottomMargin
                        val bottom = top + divider.intrinsicHeight
                        divider.setBounds(0, top, this@addDividers.right, bottom)
                        divider.draw(c)
                    }
                }
            }
        }
    )
}
