/*
 * Serves a fixed list of fragments to a vertical pager by position, and blanks the stored fragment
 * states in the saved bundle.
 */
package app.pager

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.views.verticalviewpager.VerticalPagerFragmentAdapter

class FragmentListPagerAdapter(
    fragmentList: List<BaseFragment>,
    fm: FragmentManager
) : VerticalPagerFragmentAdapter(fm) {
    private val fragments = fragmentList

    override fun getCount() = fragments.size

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): BaseFragment = fragments[position]

    // Keeps the saved bundle but leaves out the stored fragment states.
    override fun saveState(): Parcelable? =
        (super.saveState() as Bundle?)?.apply {
            // A null super state stays null; otherwise only this key is overwritten.
            putParcelableArray("states", null)
        }

    override fun getItemPosition(`object`: Any) = -2
}
