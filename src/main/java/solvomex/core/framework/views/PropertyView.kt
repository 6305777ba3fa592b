/*
 * Property card that inflates its layout when built and fills it with a title, a secondary line
 * and a stacked group of lock rows. Lock rows are appended to one linear group, and only the last
 * row shows its divider line. The secondary line is shown or collapsed by changing its layout
 * height, with one style for normal text and another for the postcode-required warning. Child
 * views are found through a per-instance id cache.
 */
package solvomex.core.framework.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.core.widget.TextViewCompat
import fennezo.common.presentation.extensions.hide as hideView
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.core.framework.extensions.maskPhoneNumber

class PropertyView constructor(context: Context) : FrameLayout(context) {

	private val viewCache = mutableMapOf<Int, View>()

	init {
		inflate(context, R.layout.view_property, this)
	}

	fun addLockView(propertyLockView: PropertyLockView) {
		(findCachedView(ResourceIds.group) as LinearLayout).addView(propertyLockView)

		// With three rows, indices 0 and 1 hide their line and index 2 shows it; the loop casts
		// each group child to PropertyLockView.
		val propertyLockViewCount = (findCachedView(ResourceIds.group) as LinearLayout).childCount
		val lastIndex = propertyLockViewCount - 1

		// only the last lock view shows its line
		for (index in 0 until lastIndex) {
			val oldLockView = (findCachedView(ResourceIds.group) as LinearLayout)[index] as PropertyLockView
			oldLockView.hideLine()
		}

		((findCachedView(ResourceIds.group) as LinearLayout)[(findCachedView(ResourceIds.group) as LinearLayout).childCount - 1] as PropertyLockView).showLine()
	}

	/**
	 * After clearing, the next addLockView starts again with a single row that shows its line.
	 */
	fun clearLockViews() {
		(findCachedView(ResourceIds.group) as LinearLayout).removeAllViews()
	}

	fun setTitle(name: String) {
		(findCachedView(ResourceIds.titleText) as TextView).text = name
	}

	fun hideEditButton() {
		(findCachedView(ResourceIds.edit) as TextView).hideView()
	}

	/**
	 * Restores wrap-content height in case hideTitle collapsed the line, then applies the negative
	 * style and the postcode text.
	 */
	fun showPostcodeRequired() {
		val secondaryTitle = findCachedView(ResourceIds.secondaryTitleText) as TextView
		val layoutParams = secondaryTitle.layoutParams
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		secondaryTitle.layoutParams = layoutParams

		TextViewCompat.setTextAppearance(
			secondaryTitle, R.style.Widget_Glue_Table_Row_Title_Secondary_Negative
		)
		secondaryTitle.text = context.getString(R.string.postcode_required)
	}

	/**
	 * Collapses only the secondary title line to zero height; its text and style are kept.
	 */
	fun hideTitle() {
		val secondaryTitle = findCachedView(ResourceIds.secondaryTitleText) as TextView
		val layoutParams = secondaryTitle.layoutParams
		layoutParams.height = 0
		secondaryTitle.layoutParams = layoutParams
	}

	fun setSecondaryTitle(title: String?) {

		val secondaryTitle = findCachedView(ResourceIds.secondaryTitleText) as TextView
		val layoutParams = secondaryTitle.layoutParams
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		secondaryTitle.layoutParams = layoutParams

		TextViewCompat.setTextAppearance(
			secondaryTitle, R.style.Widget_Glue_Table_Row_Title_Secondary
		)

		// The nullable title is passed through maskPhoneNumber before it is shown.
		secondaryTitle.text = maskPhoneNumber(title)
	}

	/**
	 * A miss returns null and is not cached, so it is searched for again on the next call.
	 */
	private fun findCachedView(id: Int): View? {
		return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
	}
}
