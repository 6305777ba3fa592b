package solvomex.core.framework.views.verticalviewpager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of fragments for the vertical pager; a page's fragment state is saved when it leaves.
 */
@Suppress("DEPRECATION")
abstract class VerticalPagerFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm)
