/*
 * Shows a three-segment PIN strength meter with a label, plus an explanation card. Tapping the
 * meter area opens the card and the close icon hides it. setStrength stores the level, writes the
 * same label and colour to the meter and to the card, sets the explanation text and paints each
 * segment. Views are looked up by id through getCachedView, which keeps the views it has found in
 * a map. init inflates the layout before any lookup and then applies the None level.
 */
package solvomex.core.framework.views.pincode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import solvomex.ResourceIds

class PinCodeStrengthView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * There are four levels, and the number of filled segments runs from zero for None to three
     * for Good.
     */
    sealed class PinCodeStrength {
        object None : PinCodeStrength()
        object Weak : PinCodeStrength()
        object Ok : PinCodeStrength()
        object Good : PinCodeStrength()
    }

    /**
     * Maps view ids to views that getCachedView has already found, so repeated lookups skip
     * findViewById. Entries are only ever added, never removed.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * The last level passed to setStrength. It starts at None, which init applies to the freshly
     * inflated layout.
     */
    private var strength: PinCodeStrength = PinCodeStrength.None

    init {
        initViews()
    }

    private fun initViews() {
        // Attaches the inflated layout under this FrameLayout so that findViewById inside
        // getCachedView can reach its views. It must run before any lookup.
        View.inflate(context, R.layout.view_pin_code_strength, this)

        (getCachedView(ResourceIds.layoutPinCodeStrength) as RelativeLayout).setOnClickListener {
            showExplanation()
        }
        (getCachedView(ResourceIds.imageViewCloseExplanation) as ImageView).setOnClickListener {
            hideExplanation()
        }
        // Applies the initial None level, so the meter shows grey segments and the weak label
        // before any caller sets a strength.
        setStrength(strength)
    }

    /**
     * The label string and colour go to both strength text views, so the meter and the card always
     * match. Only the third argument sets the explanation body.
     */
    private fun setStrengthTexts(@StringRes strengthTextId: Int, @ColorRes strengthColorId: Int, @StringRes strengthExplanationId: Int) {
        (getCachedView(ResourceIds.textViewStrength) as TextView).text = context.getString(strengthTextId)
        (getCachedView(ResourceIds.textViewStrength) as TextView).setTextColor(ContextCompat.getColor(context, strengthColorId))
        (getCachedView(ResourceIds.textViewExplanationStrength) as TextView).text = context.getString(strengthTextId)
        (getCachedView(ResourceIds.textViewExplanationStrength) as TextView).setTextColor(ContextCompat.getColor(context, strengthColorId))
        (getCachedView(ResourceIds.textViewExplanation) as TextView).text = context.getString(strengthExplanationId)
    }

    fun hideExplanation() {
        (getCachedView(ResourceIds.cardViewExplanation) as CardView).hide()
    }

    fun showExplanation() {
        (getCachedView(ResourceIds.cardViewExplanation) as CardView).show()
    }

    fun setStrength(strength: PinCodeStrength) {
        this.strength = strength

        // The when is exhaustive over the sealed class, so a new level needs a branch here. None
        // and Weak share the weak label and differ only in colour (grey versus danger) and in
        // whether the first segment is filled.
        when (strength) {
            PinCodeStrength.None -> {
                setStrengthTexts(R.string.weak, R.color.grey_dark, R.string.pin_code_strength_explanation)
                // Each !! throws if the layout lacks that segment view, because getCachedView
                // returns null for ids it cannot find.
                getCachedView(ResourceIds.viewStrengthFirst)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_none)
                getCachedView(ResourceIds.viewStrengthSecond)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_none)
                getCachedView(ResourceIds.viewStrengthThird)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_none)
            }
            PinCodeStrength.Weak -> {
                setStrengthTexts(R.string.weak, R.color.danger_3, R.string.pin_code_strength_explanation)
                getCachedView(ResourceIds.viewStrengthFirst)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_weak)
                getCachedView(ResourceIds.viewStrengthSecond)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_none)
                getCachedView(ResourceIds.viewStrengthThird)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_none)
            }
            // Ok fills the first two segments and leaves the third on the none background.
            PinCodeStrength.Ok -> {
                setStrengthTexts(R.string.ok, R.color.orange_3, R.string.pin_code_strength_explanation)
                getCachedView(ResourceIds.viewStrengthFirst)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_ok)
                getCachedView(ResourceIds.viewStrengthSecond)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_ok)
                getCachedView(ResourceIds.viewStrengthThird)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_none)
            }
            PinCodeStrength.Good -> {
                setStrengthTexts(R.string.good, R.color.success_3, R.string.pin_code_strength_explanation)
                getCachedView(ResourceIds.viewStrengthFirst)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_good)
                getCachedView(ResourceIds.viewStrengthSecond)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_good)
                getCachedView(ResourceIds.viewStrengthThird)!!.background = context.getDrawable(R.drawable.background_pin_code_strength_good)
            }
        }
    }

    /**
     * When the id is not in the hierarchy, this returns null without caching it, so a later call
     * tries findViewById again. Callers that cast with a non-null as fail on that null.
     */
    fun getCachedView(
        @IdRes resourceId: Int
    ): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            // Only views that were found are cached.
            if (view != null) {
                viewCache[resourceId] = view
            }
        }
        return view
    }
}
