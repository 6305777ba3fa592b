/*
 * Resolves the store owner to the fragment's activity at call time, so view models obtained
 * through it live in the activity's store.
 */
package solvomex.features.home

import androidx.lifecycle.ViewModelStoreOwner

internal class LockOperationFragmentLockScannerViewModelStoreOwner(
  private val fragment: LockOperationFragment,
) : () -> ViewModelStoreOwner {

  override fun invoke(): ViewModelStoreOwner {
    return fragment.requireActivity()
  }

}
