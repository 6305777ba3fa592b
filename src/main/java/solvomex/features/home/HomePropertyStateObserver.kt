/*
 * Observer callback that passes each UIState unchanged to HomeFragment.locationsChanged.
 */
package solvomex.features.home

import fennezo.common.presentation.framework.UIState

internal class HomePropertyStateObserver(private val receiver: HomeFragment) : Function1<UIState, Unit> {
    override fun invoke(state: UIState) = receiver.locationsChanged(state)
}
