/*
 * Forwards each selected vertical page index, possibly null, to HomeFragment.
 */
package solvomex.features.home

internal class HomeVerticalPageObserver(private val receiver: HomeFragment) : Function1<Int?, Unit> {
    override fun invoke(page: Int?) = receiver.onVerticalPageSelectionChanged(page)
}
