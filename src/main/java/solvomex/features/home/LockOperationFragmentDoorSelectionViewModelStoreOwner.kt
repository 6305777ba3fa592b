/*
 * Supplies the fragment's host activity as the store owner, so view models obtained through it are
 * scoped to the activity.
 */
package solvomex.features.home

import androidx.lifecycle.ViewModelStoreOwner

internal class LockOperationFragmentDoorSelectionViewModelStoreOwner(
  private val fragment: LockOperationFragment
) : () -> ViewModelStoreOwner {

  override fun invoke(): ViewModelStoreOwner {
    return fragment.requireActivity()
  }

}
