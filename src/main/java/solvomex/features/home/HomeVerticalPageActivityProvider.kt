/*
 * Supplies the fragment's host activity as ViewModelStoreOwner; requireActivity throws if the
 * fragment is detached.
 */
package solvomex.features.home

import androidx.lifecycle.ViewModelStoreOwner

internal class HomeVerticalPageActivityProvider(private val fragment: HomeFragment) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}
