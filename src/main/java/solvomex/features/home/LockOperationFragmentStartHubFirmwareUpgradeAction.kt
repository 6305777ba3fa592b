/*
 * Zero-argument action that calls the fragment's getHubFirmwareUpgradeDetails.
 */
package solvomex.features.home

internal class LockOperationFragmentStartHubFirmwareUpgradeAction(private val receiver: LockOperationFragment) :
  () -> Unit {
  override fun invoke() = receiver.getHubFirmwareUpgradeDetails()
}
