/*
 * Zero-argument action that asks the fragment to show its banner, passing true.
 */
package solvomex.features.home

internal class LockOperationFragmentBatteryReplacedAction(private val fragment: LockOperationFragment) :
  () -> Unit {
  override fun invoke() = fragment.callShowBanner(true)
}
