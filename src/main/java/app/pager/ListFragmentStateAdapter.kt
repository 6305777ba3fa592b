/*
 * Feeds a swappable, possibly null fragment list to a ViewPager2, and reports zero items while the
 * list is null.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import solvomex.core.framework.BaseFragment

class ListFragmentStateAdapter(
    fragment: Fragment,
    fragments: List<BaseFragment>? = mutableListOf()
) : FragmentStateAdapter(fragment) {

    private var fragments: List<BaseFragment>? = fragments

    /**
     * This is asked only for positions below getItemCount, so a null list, which counts as zero,
     * is not dereferenced here.
     */
    override fun createFragment(position: Int): Fragment = fragments!![position]

    override fun getItemCount(): Int = fragments?.size ?: 0

    fun setFragments(fragments: List<BaseFragment>?) {
        this.fragments = fragments
    }
}
