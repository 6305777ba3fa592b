/*
 * Observer callback that hands each UIState, unchanged, to
 * HomeFragment.onDeliveriesForApprovalStateChanged.
 */
package solvomex.features.home

import fennezo.common.presentation.framework.UIState

internal class HomeDeliveryStateObserver(private val receiver: HomeFragment) : Function1<UIState, Unit> {
    override fun invoke(state: UIState) = receiver.onDeliveriesForApprovalStateChanged(state)
}
