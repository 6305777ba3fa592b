// Stand-in for NestedScrollCoordinatorLayout of the nestedscrollcoordinatorlayout library (not
// served by any registry): a CoordinatorLayout that may itself sit inside a scrolling parent. The
// home screen uses it only as its root layout, so here it is a plain CoordinatorLayout.
package com.otaliastudios.nestedscrollcoordinatorlayout

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout

class NestedScrollCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs)
