/*
 * Observer callback that hands each InHomeViewModel.InHomeUIState to
 * HomeFragment.onInHomeStateChanged without transforming it.
 */
package solvomex.features.home

import solvomex.features.inhome.InHomeViewModel

internal class HomeInHomeStateObserver(private val receiver: HomeFragment) : Function1<InHomeViewModel.InHomeUIState, Unit> {
    override fun invoke(state: InHomeViewModel.InHomeUIState) = receiver.onInHomeStateChanged(state)
}
