package solvomex.core.framework.views.verticalviewpager

import android.content.Context
import android.util.AttributeSet
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * The pager that VerticalViewPager turns on its side: a ViewPager whose page scroller can be
 * replaced, so that the scroll duration can be set.
 */
open class BaseVerticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /** Listens to page changes; only the callbacks a listener needs have to be written. */
    interface PageChangeListener : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    interface PageTransformer : ViewPager.PageTransformer

    /** The scroller that moves between pages; ViewPager keeps it private, so it is set by reflection. */
    var viewPagerScroller: Scroller?
        get() = scrollerField.get(this) as Scroller?
        set(value) = scrollerField.set(this, value)

    private companion object {
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
    }
}
