/*
 * Shows one status icon inflated from its own layout. An image and a tint can come from XML
 * attributes, and two setters change them at runtime. LockStatusView drives instances through
 * setIcon and setIconColor. Children are reached through findCachedView, which caches found views
 * by id.
 */
package solvomex.core.framework.views.lockstatus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.SimpleColorFilter
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.StyleableIds
import solvomex.core.framework.extensions.setColorFilterFromAttr

class LockStatusItemView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Views looked up by id, cached after the first successful lookup
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lock_status_item, this, true)
        // With no attributes, as when the view is built in code, the icon keeps whatever the
        // layout sets.
        attrs?.let {
            // Indices into the LockStatusItemView styleable
            context.obtainStyledAttributes(it, StyleableIds.LockStatusItemView).apply {
                // hasValue together with the 0 check skips the image when the attribute is absent
                // or holds no resource id.
                if (hasValue(1)) {
                    val resourceId = getResourceId(1, 0)
                    if (resourceId != 0) {
                        findCachedView<ImageView>(ResourceIds.iconImageView).setImageResource(resourceId)
                    }
                }
                if (hasValue(2)) {
                    val color = getColor(2, 0)
                    if (color != 0) {
                        // The filter is set on the ImageView, not on a drawable, so it still
                        // applies after setIcon swaps the image.
                        findCachedView<ImageView>(ResourceIds.iconImageView).setColorFilter(SimpleColorFilter(color))
                    }
                }
                recycle()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    /**
     * Expects a theme attribute, not a color; LockStatusView passes attributes such as greenColor
     * and orangeColor.
     */
    fun setIconColor(@AttrRes colorAttr: Int) {
        findCachedView<ImageView>(ResourceIds.iconImageView).setColorFilterFromAttr(colorAttr)
    }

    fun setIcon(@DrawableRes imageRes: Int) {
        findCachedView<ImageView>(ResourceIds.iconImageView).setImageResource(imageRes)
    }

    /**
     * The cache is keyed only by id and filled only on a successful findViewById, so lookups that
     * miss are retried on later calls.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> View.findCachedView(
        id: Int
    ): T {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
