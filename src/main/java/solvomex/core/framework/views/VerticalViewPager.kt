/*
 * Vertical pager built on BaseVerticalViewPager that swaps and rescales touch coordinates before
 * passing events to the base class, then swaps them back. Construction installs
 * DoorListPageTransformer, turns off overscroll and hands the base a scroller whose duration can
 * be set. It also registers a page listener that records scrollPercentage and sets the bottom
 * padding of the descendant with id horizontalViewPager. Down, up and cancel events use the base
 * intercept result, while moves are intercepted according to their direction and scrollPercentage.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import fennezo.solvomex.R
import solvomex.core.framework.views.verticalviewpager.BaseVerticalViewPager
import kotlin.math.abs

/**
 * Because the BaseVerticalViewPager class flips the axis, touch events have their axes swapped here.
 * This class makes only vertical motion work on a vertical viewpager.
 */
class VerticalViewPager constructor(context: Context, attrs: AttributeSet?) :
	BaseVerticalViewPager(context, attrs) {

	// swaps x and y, scaled to the size of this view
	private fun MotionEvent.swapEventAxes(): MotionEvent {
		// Mutates the event in place. In a 200 by 400 view, (20, 300) becomes (300/400*200,
		// 20/200*400) = (150, 40), and a second call returns it to (20, 300).
		val width = width.toFloat()
		val height = height.toFloat()
		val swappedX = (y / height) * width
		val swappedY = (x / width) * height
		setLocation(swappedX, swappedY)
		return this
	}

	private var downX = 0f
	private var downY = 0f
	/**
	 * Set by the page listener to 1 when the reported position is 1 and to the page offset
	 * otherwise; the move intercept check reads it.
	 */
	var scrollPercentage = 0f

	/**
	 * Kept here so setScrollDuration can reach the scroller after it is handed to the base class.
	 */
	private var scroller: DurationScroller? = null

	// scrolling only in vertical direction
	override fun canScrollVertically(direction: Int) = super.canScrollHorizontally(direction)

	override fun canScrollHorizontally(direction: Int) = false

	init {
		// configure runs after the property initializers above it, so the null initializer of
		// scroller cannot overwrite the value assigned here.
		configure()
	}

	/**
	 * Depth-first search collecting every descendant with the given id, returning an empty list
	 * when none match.
	 */
	private fun getViewsById(root: ViewGroup, targetViewId: Int): ArrayList<View> {
		val views = ArrayList<View>()
		for (i in 0 until root.childCount) {
			val view = root.getChildAt(i)
			if (view is ViewGroup) {
				val childViews = getViewsById(view, targetViewId)
				views.addAll(childViews)
			}
			if (view.id == targetViewId) {
				views.add(view)
			}
		}
		return views
	}
	
	private fun configure() {
		val margin = resources.getDimension(R.dimen.vertical_view_pager_margin)
		setPageTransformer(true, DoorListPageTransformer(margin))
		overScrollMode = OVER_SCROLL_NEVER

		// Pixel offset used as the nested pager's bottom padding once scrollPercentage passes 0.9.
		val verticalMargin = resources.getDimensionPixelOffset(R.dimen.vertical_view_pager_margin_without_radius)

		addOnPageChangeListener(object : BaseVerticalViewPager.PageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				// Index 0 throws when no descendant has the id; the empty catch swallows that and
				// any other exception, leaving the padding as it was.
				try {
					scrollPercentage = percentageOf(position, positionOffset)
					when {
						scrollPercentage > 0.9f -> {
							val horizontalViewPager = getViewsById(this@VerticalViewPager, R.id.horizontalViewPager)[0]
							if (horizontalViewPager.paddingBottom != verticalMargin)
								// Left, top and right padding are copied from this pager, not from
								// the nested view.
								horizontalViewPager.setPadding(
									this@VerticalViewPager.paddingLeft,
									this@VerticalViewPager.paddingTop,
									this@VerticalViewPager.paddingRight,
									verticalMargin
								)
						}
						else -> {
							val horizontalViewPager = getViewsById(this@VerticalViewPager, R.id.horizontalViewPager)[0]
							if (horizontalViewPager.paddingBottom != 0)
								horizontalViewPager.setPadding(
									this@VerticalViewPager.paddingLeft,
									this@VerticalViewPager.paddingTop,
									this@VerticalViewPager.paddingRight,
									0
								)
						}
					}
				} catch (e: Exception) {
				}
			}

			override fun onPageSelected(position: Int) {
			}

			override fun onPageScrollStateChanged(state: Int) {
			}

			private fun percentageOf(position: Int, positionOffset: Float): Float {
				// Example: position 0 with offset 0.95 gives 0.95, which adds the margin; position
				// 1 gives 1 whatever the offset.
				return if (position == 1) {
					1.0f
				} else {
					positionOffset
				}
			}
		})

		scroller = DurationScroller(context, DecelerateInterpolator())
		// Passes the scroller to the base class through viewPagerScroller, so its fixed duration
		// governs page scrolls.
		viewPagerScroller = scroller
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		// The base class sees swapped axes; swapping back before reading x and y keeps downX,
		// downY and the move test in this view's own coordinates.
		val intercepted = super.onInterceptTouchEvent(ev.swapEventAxes())
		ev.swapEventAxes()

		return when (ev.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				downX = ev.x
				downY = ev.y
				intercepted
			}
			MotionEvent.ACTION_MOVE -> {
				val x = ev.x
				val y = ev.y
				val xDiff = abs(x - downX)
				val yDiff = abs(y - downY)
				// With 30 px across and 10 px down, 15 > 10 disallows the intercept: a mostly
				// horizontal move is left to the pages. Any other move is taken while
				// scrollPercentage is exactly 0.
				val disallowIntercept = xDiff / 2.0f > yDiff
				!disallowIntercept && scrollPercentage == 0f
			}
			// A lift or cancel is taken only while the pager drags, so a tap on a page reaches its view.
			else -> intercepted
		}
	}

	override fun onTouchEvent(ev: MotionEvent): Boolean {
		// The same swap wraps the base handling, and the event is restored for any later reader.
		val consumed = super.onTouchEvent(ev.swapEventAxes())
		ev.swapEventAxes()
		return consumed
	}

	fun setScrollDuration(duration: Int) {
		// Affects only scrolls started after the call.
		scroller?.setDuration(duration)
	}
}

/**
 * Scroller that ignores any duration passed to startScroll and always uses its own, 350
 * milliseconds until setDuration changes it.
 */
private class DurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
	private var duration = 350

	override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
		super.startScroll(startX, startY, dx, dy, this.duration)
	}

	override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
		super.startScroll(startX, startY, dx, dy, duration)
	}

	fun setDuration(duration: Int) {
		this.duration = duration
	}
}
