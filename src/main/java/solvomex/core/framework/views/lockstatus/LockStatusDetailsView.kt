/*
 * Shows a lock status row with a label, an image that can have a tinted background, an alert icon
 * and a status text, all inflated from one layout into this ConstraintLayout. In init, XML
 * attributes are read once and passed through the same setters callers use later, so defaults and
 * runtime updates follow one path. Every child is reached through findCachedView, which keeps a
 * per-instance map from id to view. Most setters that take a resource id, attribute or color treat
 * 0 as no value and return without changing anything.
 */
package solvomex.core.framework.views.lockstatus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.SimpleColorFilter
import fennezo.common.presentation.extensions.hide
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.StyleableIds
import solvomex.core.framework.extensions.getStringOrDefault
import solvomex.core.framework.extensions.getThemeColor
import solvomex.core.framework.extensions.setTextColorFromAttr

class LockStatusDetailsView constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Views looked up by id, cached after the first successful lookup
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        // Passing this as root attaches the layout's children here, so later findViewById calls
        // find them; inflation must come before the attribute reads, which write into those
        // children.
        inflate(
            context,
            R.layout.view_lock_status_details,
            this
        )
        val array = context.obtainStyledAttributes(attrs, StyleableIds.LockStatusDetailsView)
        // The finally block recycles the typed array even if a setter throws partway through.
        try {
            // Indices into the LockStatusDetailsView styleable
            with(array) {
                // The fallback is the raw attribute string, or an empty string when the attribute
                // is absent.
                setLabel(getStringOrDefault(4, getString(4) ?: ""))
                // A color of 0 counts as unset, so the label keeps the text color from its layout.
                getColor(5, 0).takeIf { it != 0 }
                    ?.let { findCachedView<TextView>(ResourceIds.labelView).setTextColor(it) }

                // The image is set before its tint because setImageColor returns early while the
                // ImageView has no drawable. The background tint likewise needs a background that
                // the layout already supplies, since init never calls setImageBg.
                setImage(getResourceId(1, 0))
                setImageColor(getColor(3, 0))
                setImageBgColor(getColor(2, 0))

                setAlertIcon(getResourceId(0, 0))
                setStatus(getStringOrDefault(6, getString(6) ?: ""))
                getColor(7, 0).takeIf { it != 0 }
                    ?.let { findCachedView<TextView>(ResourceIds.statusView).setTextColor(it) }
            }
        } finally {
            array.recycle()
        }
    }

    /**
     * Two-argument form for layout inflation, which cannot see the primary constructor's default
     * arguments.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    private fun setLabel(text: String) {
        findCachedView<TextView>(ResourceIds.labelView).text = text
    }

    /**
     * Showing sets VISIBLE directly, and hiding goes through the hide extension.
     */
    fun setAlertIconVisible(shouldBeVisible: Boolean) {
        if (shouldBeVisible) {
            findCachedView<ImageView>(ResourceIds.alertIconView).visibility =
                if (shouldBeVisible) View.VISIBLE else View.GONE
        } else {
            findCachedView<ImageView>(ResourceIds.alertIconView).hide()
        }

    }

    fun setAlertIcon(@DrawableRes resId: Int) {
        if (resId == 0) return
        findCachedView<ImageView>(ResourceIds.alertIconView).setImageResource(resId)
    }

    fun setImage(imageRes: Int) {
        if (imageRes == 0) return
        this.findCachedView<ImageView>(ResourceIds.imageView).setImageResource(imageRes)
    }

    /**
     * The new drawable does not carry any tint set earlier by setImageBgColor or
     * setImageBgColorAttr, because those tints were applied to the old drawable.
     */
    fun setImageBg(@DrawableRes resId: Int) {
        if (resId == 0) return
        this.findCachedView<ImageView>(ResourceIds.imageView).background =
            AppCompatResources.getDrawable(context, resId)
    }

    fun setImageBgColorAttr(@AttrRes colorAttr: Int) {
        // Tinting needs an existing background. mutate() gives this view its own drawable state,
        // so the filter does not spread to other views that use the same resource.
        if (findCachedView<ImageView>(ResourceIds.imageView).background == null) return
        if (colorAttr == 0) return
        val color: Int = context.getThemeColor(colorAttr)
        findCachedView<ImageView>(ResourceIds.imageView).background.mutate()
            .setColorFilter(SimpleColorFilter(color))
    }

    /**
     * Takes an already resolved color int, unlike the attribute and resource variants, and applies
     * it with setTint instead of a color filter.
     */
    private fun setImageBgColor(@ColorInt colorRes: Int) {
        if (findCachedView<ImageView>(ResourceIds.imageView).background == null) return
        if (colorRes == 0) return
        findCachedView<ImageView>(ResourceIds.imageView).background.mutate()
            .setTint(colorRes)
    }

    /**
     * The attribute is resolved against the current theme and then applied as a color filter on
     * the image drawable.
     */
    fun setImageColorAttr(@AttrRes colorAttr: Int) {
        if (findCachedView<ImageView>(ResourceIds.imageView).drawable == null) return
        if (colorAttr == 0) return

        val color = context.getThemeColor(colorAttr)
        findCachedView<ImageView>(ResourceIds.imageView).drawable.mutate()
            .setColorFilter(SimpleColorFilter(color))
    }

    private fun setImageColor(@ColorInt colorRes: Int) {
        if (findCachedView<ImageView>(ResourceIds.imageView).drawable == null) return
        if (colorRes == 0) return
        findCachedView<ImageView>(ResourceIds.imageView).drawable.mutate()
            .setColorFilter(SimpleColorFilter(colorRes))
    }

    /**
     * The filter sits on the drawable, so a later setImage call loads a fresh drawable without it
     * and the color has to be set again.
     */
    fun setImageColorRes(@ColorRes colorRes: Int) {
        if (findCachedView<ImageView>(ResourceIds.imageView).drawable == null) return
        if (colorRes == 0) return
        findCachedView<ImageView>(ResourceIds.imageView).drawable.mutate().setColorFilter(
            SimpleColorFilter(
                ContextCompat.getColor(context, colorRes)
            )
        )
    }

    /**
     * The argument is a theme attribute, resolved by setTextColorFromAttr; setLabelColorRes takes
     * a color resource instead.
     */
    fun setLabelColor(@AttrRes colorRes: Int) {
        if (colorRes == 0) return
        findCachedView<TextView>(ResourceIds.labelView).setTextColorFromAttr(colorRes)
    }

    fun setLabelColorRes(@ColorRes colorRes: Int) {
        if (colorRes == 0) return
        findCachedView<TextView>(ResourceIds.labelView).setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * An id of 0 leaves the label unchanged, while the private String overload always overwrites
     * it.
     */
    fun setLabel(id: Int) {
        if (id == 0) return
        findCachedView<TextView>(ResourceIds.labelView).setText(id)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden status takes no layout space.
     */
    fun setStatusVisibility(shouldBeVisible: Boolean) {
        findCachedView<TextView>(ResourceIds.statusView).visibility =
            if (shouldBeVisible) View.VISIBLE else View.GONE
    }

    /**
     * There is no 0 or empty check here, so an empty string clears the status.
     */
    fun setStatus(text: String) {
        findCachedView<TextView>(ResourceIds.statusView).text = text
    }

    fun setStatusColor(@AttrRes colorRes: Int) {
        if (colorRes == 0) return
        findCachedView<TextView>(ResourceIds.statusView).setTextColorFromAttr(colorRes)
    }

    fun setStatusRes(@StringRes strRes: Int) {
        if (strRes == 0) return
        findCachedView<TextView>(ResourceIds.statusView).setText(strRes)
    }

    /**
     * Tints the existing status background with a color resource; an id of 0 or a missing
     * background leaves it unchanged.
     */
    fun setStatusBgRes(@ColorRes restRes: Int) {
        if (restRes == 0 || findCachedView<TextView>(ResourceIds.statusView).background == null) return
        findCachedView<TextView>(ResourceIds.statusView).background.mutate()
            .setTint(ContextCompat.getColor(context, restRes))
    }

    /**
     * Returns the view cached in viewCache, or else runs findViewById on the receiver. Only views
     * that are found get stored, so a missing id is searched again on the next call. The cast is
     * unchecked, so T must match the view type that the layout declares for that id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> View.findCachedView(
        id: Int
    ): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
