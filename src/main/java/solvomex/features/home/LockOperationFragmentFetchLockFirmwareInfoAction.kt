/*
 * Zero-argument action that triggers the fragment's getLockFirmwareUpgradeDetails call.
 */
package solvomex.features.home

internal class LockOperationFragmentFetchLockFirmwareInfoAction(private val receiver: LockOperationFragment) :
  () -> Unit {
  override fun invoke() = receiver.getLockFirmwareUpgradeDetails()
}
