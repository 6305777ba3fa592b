/*
 * Expandable door row that inflates its layout when built and wires a header click to toggle the
 * expandable section, with a chevron turned by expansionFraction * 180 degrees. Its setters write
 * the door, location and access texts, show or hide the access rows with their lines, and attach
 * click callbacks. Every child lookup goes through a per-instance id cache, so each view is
 * searched for once and then reused. Each call casts the found view to a fixed type and throws if
 * the id is absent or the type differs.
 */
package solvomex.core.framework.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import fennezo.common.presentation.extensions.hide as hideView
import fennezo.common.presentation.extensions.makeVisible
import fennezo.common.presentation.extensions.show as showView
import fennezo.solvomex.R
import net.cachapa.expandablelayout.ExpandableLayout
import solvomex.ResourceIds

class KeyholderDoorView constructor(context: Context) : FrameLayout(context) {

	/**
	 * Holds the last settled expansion state; it is set by the listener only on COLLAPSED or
	 * EXPANDED, and directly by setExpanded.
	 */
	private var expanded = false

	/**
	 * Maps view ids to views under this layout; findCachedView fills it lazily and nothing clears
	 * it.
	 */
	private val viewCache = mutableMapOf<Int, View>()

	/**
	 * These four fields hold the last strings given to the setters, matching what the text views
	 * show.
	 */
	private var doorName: String? = null

	private var locationName: String? = null

	private var accessLevel: String? = null

	private var accessLength: String? = null

	fun setDoorName(name: String) {
		doorName = name
		(findCachedView(ResourceIds.doorNameText) as TextView).text = doorName
	}

	fun setLocationName(name: String) {
		locationName = name
		(findCachedView(ResourceIds.locationNameText) as TextView).text = locationName
	}

	fun setAccessLevel(accessLevel: String) {
		this.accessLevel = accessLevel
		(findCachedView(ResourceIds.accessLevelText) as TextView).text = this.accessLevel
	}

	fun setAccessLength(accessLength: String) {
		this.accessLength = accessLength
		(findCachedView(ResourceIds.accessLengthText) as TextView).text = this.accessLength
	}

	/**
	 * Runs after the property initializers above it, so viewCache already exists when
	 * bindListeners uses it.
	 */
	init {
		bindListeners()
	}

	private fun bindListeners() {
		// Inflation must come first, because the lookups below find nothing until the layout is
		// attached to this view.
		inflate(context, R.layout.view_keyholder_door, this)

		(findCachedView(ResourceIds.expandableLayout) as ExpandableLayout).setOnExpansionUpdateListener { expansionFraction, state ->
			(findCachedView(ResourceIds.expandChevron) as ImageView).rotation = expansionFraction * 180

			// States between collapsed and expanded leave expanded unchanged, so it only changes
			// when an expansion settles.
			when (state) {
				ExpandableLayout.State.COLLAPSED -> this.expanded = false
				ExpandableLayout.State.EXPANDED -> this.expanded = true
				else -> Unit
			}
		}

		(findCachedView(ResourceIds.headerLayout) as ConstraintLayout).setOnClickListener {
			(findCachedView(ResourceIds.expandableLayout) as ExpandableLayout).toggle()
		}
	}

	/**
	 * The show and hide methods switch a row together with its separator line; the !! throws if
	 * the line id is missing.
	 */
	fun showAccessLength() {
		(findCachedView(ResourceIds.accessLengthLayout) as RelativeLayout).showView()
		findCachedView(ResourceIds.accessLengthLine)!!.showView()
	}

	fun showAccessLevel() {
		(findCachedView(ResourceIds.accessLevelLayout) as RelativeLayout).showView()
		findCachedView(ResourceIds.accessLevelLine)!!.showView()
	}

	/**
	 * Shows both chevrons again after hideChevrons and removes any background set on the two
	 * access rows.
	 */
	fun resetAccessIndicators() {
		(findCachedView(ResourceIds.accessLevelChevron) as ImageView).makeVisible()
		(findCachedView(ResourceIds.accessLengthChevron) as ImageView).makeVisible()
		(findCachedView(ResourceIds.accessLevelLayout) as RelativeLayout).background = null
		(findCachedView(ResourceIds.accessLengthLayout) as RelativeLayout).background = null
	}

	fun hideAccessLength() {
		(findCachedView(ResourceIds.accessLengthLayout) as RelativeLayout).hideView()
		findCachedView(ResourceIds.accessLengthLine)!!.hideView()
	}

	fun hideAccessLevel() {
		(findCachedView(ResourceIds.accessLevelLayout) as RelativeLayout).hideView()
		findCachedView(ResourceIds.accessLevelLine)!!.hideView()
	}

	fun hideChevrons() {
		(findCachedView(ResourceIds.accessLevelChevron) as ImageView).hideView()
		(findCachedView(ResourceIds.accessLengthChevron) as ImageView).hideView()
	}

	fun setAccessLengthListener(listener: () -> Unit) {
		(findCachedView(ResourceIds.accessLengthLayout) as RelativeLayout).setOnClickListener { listener.invoke() }
	}

	fun setAccessLevelListener(listener: () -> Unit) {
		(findCachedView(ResourceIds.accessLevelLayout) as RelativeLayout).setOnClickListener { listener.invoke() }
	}

	/**
	 * Passing false makes the expandable layout jump to the state without animating; invalidate
	 * and requestLayout then redraw and remeasure this view.
	 */
	fun setExpanded(isExpanded: Boolean) {
		this.expanded = isExpanded

		(findCachedView(ResourceIds.expandableLayout) as ExpandableLayout).setExpanded(isExpanded, false)
		invalidate()
		requestLayout()
	}

	fun setLockImage(@DrawableRes imageRes: Int) {
		(findCachedView(ResourceIds.lockImage) as ImageView).setImageDrawable(context.getDrawable(imageRes))
	}

	fun setRemoveFromDoorListener(listener: () -> Unit) {
		(findCachedView(ResourceIds.removeFromDoorText) as TextView).setOnClickListener { listener.invoke() }
	}

	/**
	 * Returns the cached view, or searches the tree and caches a hit; a miss returns null, is not
	 * cached, and is searched again on the next call.
	 */
	private fun findCachedView(id: Int): View? {
		return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
	}
}
