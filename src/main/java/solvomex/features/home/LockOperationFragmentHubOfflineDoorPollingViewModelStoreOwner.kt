/*
 * Returns the fragment's host activity as the ViewModelStoreOwner; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package solvomex.features.home

import androidx.lifecycle.ViewModelStoreOwner

internal class LockOperationFragmentHubOfflineDoorPollingViewModelStoreOwner(
  private val fragment: LockOperationFragment,
) : () -> ViewModelStoreOwner {

  override fun invoke(): ViewModelStoreOwner {
    return fragment.requireActivity()
  }

}
