/*
 * Animates the pages of a vertical pager from each page's position. On every call it searches the
 * page's view tree for views with the more, close and root ids. It then slides the more layouts,
 * moves, scales and fades the page, and sets the corner radius of an optional root background.
 * Finally it cross-fades the more and close labels. Pages with a position below -1 or above 1 get
 * alpha 0.
 */
package solvomex.core.framework.views

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import fennezo.solvomex.R
import solvomex.core.framework.views.verticalviewpager.BaseVerticalViewPager
import kotlin.math.abs

/**
 * Super hacky page transformer for custom page anims.
 *
 */
class DoorListPageTransformer constructor(private val margin: Float) :
	BaseVerticalViewPager.PageTransformer {

	private val minScale = 0.8f
	/**
	 * Converted once, using the system display density, when the transformer is built; it serves
	 * as the full corner radius.
	 */
	private val cornerRadius = dpToPx(16)

	private fun dpToPx(dp: Int): Int {
		return (dp * Resources.getSystem().displayMetrics.density).toInt()
	}

	/**
	 * Depth-first search that collects every descendant of root with the given id, placing a
	 * subtree's matches before the subtree root itself; it returns an empty list when nothing
	 * matches.
	 */
	private fun findViewsById(root: ViewGroup, targetViewId: Int): ArrayList<View> {
		val views = ArrayList<View>()
		for (i in 0 until root.childCount) {
			val view = root.getChildAt(i)
			if (view is ViewGroup) {
				val childViews = findViewsById(view, targetViewId)
				views.addAll(childViews)
			}
			if (view.id == targetViewId) {
				views.add(view)
			}
		}
		return views
	}

	override fun transformPage(view: View, position: Float) {
		val width = view.width
		val height = view.height
		// The cast throws if a page is not a ViewGroup.
		val pageViewGroup = view as ViewGroup

		val moreLayouts = findViewsById(pageViewGroup, R.id.moreLayout)
		val moreTextViews = findViewsById(pageViewGroup, R.id.moreTextView)
		val closeTextViews = findViewsById(pageViewGroup, R.id.closeTextView)
		val rootViewEvsaRelList = view.findViewById<View>(R.id.rootViewEvsaRelList)

		// The more layouts move against the position, for example height 40 at position -0.5 gives
		// a shift of 50 * 0.5 = 25 pixels down.
		moreLayouts.forEach { moreLayout ->
			moreLayout.translationY = -(moreLayout.height * 1.25f) * position
		}

		when {
			position < -1 -> {
				pageViewGroup.alpha = 0f
			}
			position <= 0 -> {
				pageViewGroup.alpha = 1f
				pageViewGroup.translationX = -position * width
				// Only pages at or below position 0 slide vertically, by position times the height
				// less the margin.
				pageViewGroup.translationY = position * (height - margin)
				pageViewGroup.scaleX = 1f
				pageViewGroup.scaleY = 1f

				// The radius grows from 0 at position 0 to the full radius at -1; the cast throws
				// if the background is not a GradientDrawable.
				if (rootViewEvsaRelList != null) {
					(rootViewEvsaRelList.background as GradientDrawable).cornerRadius = cornerRadius * abs(position)
				}
			}
			position <= 1 -> {
				pageViewGroup.alpha = 1f
				pageViewGroup.translationX = -position * width

				// Scale small pages
				val scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position))
				// Example: position 0.5 gives 0.8 + 0.2 * 0.5 = 0.9, and the scale reaches
				// minScale at position 1.
				pageViewGroup.scaleX = scaleFactor
				pageViewGroup.scaleY = scaleFactor

				// Here the radius falls toward 0 as the position approaches 1.
				if (rootViewEvsaRelList != null) {
					(rootViewEvsaRelList.background as GradientDrawable).cornerRadius = cornerRadius * (1 - abs(position))
				}
			}
			else -> { // (1, inf)
				pageViewGroup.alpha = 0f
			}
		}

		// Cross-fade the more and close labels
		when {
			// Close labels fade in as -1 - 2 * position, which is 0 at -0.5 and 1 at -1.
			position <= -0.5 -> {
				moreTextViews.forEach { moreTextView ->
					moreTextView.alpha = 0f
					moreTextView.elevation = 0f
				}

				closeTextViews.forEach { closeView ->
					closeView.elevation = 1f
					closeView.alpha = (-1 - 2 * position)
				}
			}
			// More labels fade as 1 + 2 * position, which is 1 at 0 and 0 at -0.5; positive
			// positions match neither branch, so the labels keep their last values.
			position <= 0.0f -> {
				moreTextViews.forEach { moreTextView ->
					moreTextView.elevation = 1f
					moreTextView.alpha = 1 + (2 * position)
				}

				closeTextViews.forEach { closeView ->
					closeView.alpha = 0f
					closeView.elevation = 0f
				}
			}
		}
	}
}
