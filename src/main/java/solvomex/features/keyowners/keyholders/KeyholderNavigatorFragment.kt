/*
 * A fragment with no content of its own forwards to another destination as soon as its view
 * exists. On onViewCreated it reads its arguments and either opens the keyholder list, opens
 * keyholder details, or falls back to handleBackPress. It copies the needed values into a fresh
 * Bundle for navigateSafely. Afterwards it strips those keys from its own arguments, so a later
 * onViewCreated on the same instance finds neither the list flag nor an id and takes the back
 * branch.
 */
package solvomex.features.keyowners.keyholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.NavigatorBinding
import utils.NullChecks
import fennezo.solvomex.R
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely

class KeyholderNavigatorFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws a
     * NullPointerException if used outside that window.
     */
    private var binding: NavigatorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NavigatorBinding.inflate(inflater)
        return requireBinding().root
    }

    private fun requireBinding(): NavigatorBinding = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here lets the view hierarchy be collected while the fragment
        // instance itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateFromArguments()
    }

    private fun navigateFromArguments() {
        // The list flag is checked first, so arguments carrying both the list flag 1 and a
        // keyholder id open the list, not the details.
        when {
            isKeyholderListMode() -> navigateToKeyholderList()
            hasKeyholderId() -> navigateToKeyholderDetails()
            else -> navigateBack()
        }

        // The arguments are consumed once the navigation has been triggered.
        clearArguments()
    }

    private fun navigateToKeyholderDetails() {

        val bundle = Bundle().apply {
            // Each string is copied from this fragment's arguments; a missing key is stored as a
            // null entry rather than omitted.
            putString(ARG_KEYHOLDER_ID, arguments?.getString(ARG_KEYHOLDER_ID, null))
            putString(ARG_FULL_NAME, arguments?.getString(ARG_FULL_NAME, null))
            putString(ARG_INITIALS, arguments?.getString(ARG_INITIALS, null))
            putString(ARG_PICTURE_URL, arguments?.getString(ARG_PICTURE_URL, null))
            // NO_POSITION is always sent because this route never carries a list position.
            putInt(ARG_POSITION, NO_POSITION)
        }

        navigateSafely(
            findNavController(),
            R.id.toKeyholderDetails,
            bundle,
            null,
            null
        )
    }

    private fun navigateToKeyholderList() {
        val bundle = Bundle().apply {
            putInt(ARG_SHOULD_SKIP_ANIMATION, SKIP_ANIMATION)
            // Only the door id is forwarded, together with SKIP_ANIMATION under the skip-animation
            // key.
            putString(ARG_DOOR_ID, arguments?.getString(ARG_DOOR_ID, null))
        }

        navigateSafely(
            findNavController(),
            R.id.toKeyholderList,
            bundle,
            null,
            null
        )
    }

    private fun navigateBack() {
        handleBackPress()
    }

    private fun clearArguments() {
        arguments?.remove(ARG_KEYHOLDER_ID)
        arguments?.remove(ARG_FULL_NAME)
        arguments?.remove(ARG_INITIALS)
        arguments?.remove(ARG_PICTURE_URL)
        arguments?.remove(ARG_KEYHOLDER_LIST)
        arguments?.remove(ARG_DOOR_ID)
    }

    /**
     * True when NullChecks.isNullOrEmpty reports false for the stored id; null arguments give a
     * null string to that check.
     */
    private fun hasKeyholderId() = !NullChecks.isNullOrEmpty(arguments?.getString(ARG_KEYHOLDER_ID, null))

    /**
     * Only the exact value 1 counts: a missing key reads as the default 0, and null arguments give
     * null == 1, which is false.
     */
    private fun isKeyholderListMode() = arguments?.getInt(ARG_KEYHOLDER_LIST, 0) == 1

    companion object {
        internal const val ARG_KEYHOLDER_ID = "arg_keyholder_id"
        internal const val ARG_FULL_NAME = "arg_keyholder_full_name"
        internal const val ARG_INITIALS = "arg_keyholder_initials"
        internal const val ARG_PICTURE_URL = "arg_keyholder_picture_url"
        internal const val ARG_KEYHOLDER_LIST = "arg_keyholder_list"
        internal const val ARG_DOOR_ID = "arg_door_id"
        private const val ARG_POSITION = "arg_position"
        private const val NO_POSITION = -1
        private const val ARG_SHOULD_SKIP_ANIMATION = "arg_should_skip_animation"
        private const val SKIP_ANIMATION = 1
    }
}
