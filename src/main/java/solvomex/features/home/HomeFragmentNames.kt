package solvomex.features.home

import android.view.View
import app.binding.HomeFragmentBinding
import app.rollout.FeatureGate
import fennezo.solvomex.R
import solvomex.core.framework.views.VerticalViewPager
import solvomex.core.framework.views.postcodeupdate.PostcodeUpdateView
import solvomex.features.MainActivity
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.settings.manage.properties.postcode.ManagePropertyPostcodeUpdateViewModel

// The names HomeFragment and the lock screen read for members that stand under other names.

/** The activity-scoped page of the home pager. */
val HomeCountViewModel.selectedPage get() = counts

/** The door the property pager shows, shared by the property's lock screens. */
val HomeDoorViewModel.selectedDoor get() = doorUiModels

val PropertiesViewModel.properties get() = state

val ManagePropertyPostcodeUpdateViewModel.postcodeValidation get() = failures

fun ManagePropertyPostcodeUpdateViewModel.setPostcode(postcode: String) = validatePostcode(postcode)

fun PostcodeUpdateView.setup(
    onCountryFlagPressed: () -> Unit,
    onCountrySelected: (com.mukesh.countrypicker.Country, String) -> Unit,
    onPostcodeTextChanged: (String) -> Unit,
    onSavePostcodePressed: () -> Unit,
) = setCallbacks(onCountryFlagPressed, onCountrySelected, onPostcodeTextChanged, onSavePostcodePressed)

val FeatureGate.rolloutStaging get() = resolveStaging()

/** Ends a page scroll that is still running. */
fun VerticalViewPager.stop() {
    viewPagerScroller?.forceFinished(true)
}

fun MainActivity.showPinPadHelp() = showPinPadInstructionsDialog()

fun MainActivity.handleBackPressed() = onBackPressed()

fun MainActivity.showMenuItemBadge(itemId: Int, badgeId: Int, value: Int, animate: Boolean) =
    setMenuBadge(itemId, badgeId, value, animate)

fun MainActivity.hideMenuItemBadge(itemId: Int, badgeId: Int) = hideMenuBadge(itemId, badgeId)

/** The home screen's own badge on the drawer: the property address one. */
fun MainActivity.hideMenuBadge() =
    hideMenuBadge(R.id.manage_locks_flow_navigation, R.id.menuItemPropertyAddressBadge)

val HomeFragmentBinding.propertyPagerContainer: View get() = root.findViewById(R.id.propertyPagerContainer)

val HomeFragmentBinding.badgeButton: View get() = root.findViewById(R.id.badgeButton)
