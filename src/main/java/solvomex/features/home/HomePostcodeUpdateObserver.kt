/*
 * Observer callback that forwards each
 * ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState, unchanged, to
 * HomeFragment.onPostcodeUpdateStateChanged so the home screen reacts to postcode updates.
 */
package solvomex.features.home

import solvomex.features.settings.manage.properties.postcode.ManagePropertyPostcodeUpdateViewModel

internal class HomePostcodeUpdateObserver(private val receiver: HomeFragment) : Function1<ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState, Unit> {
    override fun invoke(state: ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState) = receiver.onPostcodeUpdateStateChanged(state)
}
