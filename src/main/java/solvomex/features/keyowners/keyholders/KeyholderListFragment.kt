/*
 * Shows the people who hold keys for one door, identified by the door id in the fragment
 * arguments, and lets the user invite, resend or delete invites. Four view models feed it through
 * observers registered in onCreate, and each load request goes to both the list and the
 * invite-permission models. Refreshing, deleting an invite and resending an invite all end in
 * loadKeyholders, so the list and the invite button are re-evaluated after each of these actions.
 * The view binding exists only between onCreateView and onDestroyView, and every handler reaches
 * views through localBinding.
 */
package solvomex.features.keyowners.keyholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.KeyholderListBinding
import app.result.FeatureFailure as Failure
import com.google.android.material.snackbar.Snackbar
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity
import solvomex.features.keyowners.invites.CanUserInviteViewModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderHeaderUiModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderInfoAdapter
import solvomex.features.keyowners.keyholders.adapters.KeyholderDetailItem
import solvomex.features.keyowners.keyholders.adapters.KeyholderPaddingUiModel

class KeyholderListFragment : BaseFragment() {

    /**
     * Each view model is obtained through Koin's viewModel delegate, so an instance is resolved on
     * first access.
     */
    private val keyholdersInfoViewModel: KeyholdersInfoViewModel by viewModel()
    private val deleteInviteViewModel: DeleteInviteViewModel by viewModel()
    private val resendInviteViewModel: ResendInviteViewModel by viewModel()
    private val canUserInviteViewModel: CanUserInviteViewModel by viewModel()

    private var binding: KeyholderListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any observer callback that
     * touches views needs the view to exist when it runs.
     */
    private val localBinding get() = binding!!

    companion object {
        /**
         * Required argument: every reader below applies !! to it, except navigateToInviteFlow, so
         * a missing door id crashes on first load.
         */
        private const val ARG_DOOR_ID = "arg_door_id"
        /**
         * Read as an Int, and only the value 1 counts as set. shouldSkipAnimation removes it after
         * reading.
         */
        private const val ARG_SHOULD_SKIP_ANIMATION = "arg_should_skip_animation"
    }


    private fun setupRefreshListener() {
        localBinding.swipeRefreshLayout.setOnRefreshListener {
            // A swipe reloads both the list and the invite permission. keyholdersChanged or
            // onFailureOccurred later clears the spinner.
            loadKeyholders(arguments?.getString(ARG_DOOR_ID)!!)
        }
    }

    private fun setupBackButton() {
        localBinding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupInviteButton() {
        // Hidden until onCanUserInviteStateChanged receives Allowed, so the button never shows
        // before permission is known.
        localBinding.inviteButton.hide()
        localBinding.inviteButton.setOnClickListener {
            navigateToInviteFlow()
        }
    }

    private fun initializeKeyholdersRecyclerView() {
        with(localBinding.recyclerViewKeyholders) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = KeyholderInfoAdapter(
                { keyholderInfo, photoImageView, fullNameTextView, nameTextView, photoLayout, position ->
                    navigateToKeyholderDetails(
                        keyholderInfo,
                        photoImageView,
                        fullNameTextView,
                        nameTextView,
                        photoLayout,
                        position
                    )
                },
                { inviteInfo ->
                    resendInviteViewModel.resendInvite(
                        arguments?.getString(ARG_DOOR_ID)!!,
                        inviteInfo.role!!,
                        inviteInfo.email,
                        inviteInfo.phoneNumber,
                        inviteInfo.name,
                        inviteInfo.startTime, inviteInfo.endTime
                    )
                },
                { inviteInfo ->
                    showDeleteInviteDialog(inviteInfo.id)
                }
            )

            // The enter transition is held until the first list load succeeds or fails, where
            // startPostponedEnterTransition runs; when skipping, it is never postponed.
            if (shouldSkipAnimation().not()) {
                postponeEnterTransition()
            }

            viewTreeObserver.addOnPreDrawListener {
                true
            }
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        }
    }


    /**
     * Listeners and the adapter are attached before onViewCreated starts the first load, so the
     * first result finds an adapter to receive it.
     */
    private fun setupViews() {
        setupBackButton()
        setupInviteButton()
        setupRefreshListener()
        initializeKeyholdersRecyclerView()
    }

    private fun keyholdersChanged(state: UIState?) {
        // Cleared for every state, not only Success, so a finished refresh always stops the
        // spinner.
        localBinding.swipeRefreshLayout.isRefreshing = false

        when (state!!) {
            is UIState.Success -> {
                localBinding.progressBar.visibility = View.GONE
                // The unchecked cast assumes the view model publishes a List of
                // KeyholderDetailItem inside Success. Other states change nothing beyond the
                // spinner.
                showKeyholders((state as UIState.Success).data as List<KeyholderDetailItem>)
                // Releases the transition postponed in initializeKeyholdersRecyclerView. If the
                // transition was not postponed, the call has nothing to release.
                startPostponedEnterTransition()
            }
            else -> {
            }
        }
    }

    private fun loadKeyholders(doorID: String) {
        // Both requests use the same door id. The invite button's visibility follows the second
        // request independently of the list result.
        keyholdersInfoViewModel.loadData(doorID)
        canUserInviteViewModel.canInviteToDoor(doorID)
    }

    private fun navigateToInviteFlow() {
        findNavController().navigateSafely(
            R.id.toInviteFlow,
            Bundle().apply {
                // Passes the door id on under the same key. If the argument is absent, null is
                // stored instead of throwing.
                putString(ARG_DOOR_ID, arguments?.getString(ARG_DOOR_ID, null))
            },
            NavOptions.Builder()
                .setEnterAnim(R.anim.fade_in)
                .setExitAnim(R.anim.fade_out)
                .setPopEnterAnim(R.anim.fade_in)
                .setPopExitAnim(R.anim.fade_out)
                .build(),
            null
        )
    }

    private fun navigateToKeyholderDetails(
        keyholderInfo: KeyholderInfoUiModel,
        photoImageView: ImageView,
        fullNameTextView: TextView,
        nameTextView: TextView,
        photoLayout: RelativeLayout,
        keyholderPosition: Int
    ) {
        // The four views passed in from the adapter become shared elements. Each must already have
        // a transition name, or the !! below throws before navigation.
        findNavController().navigateSafely(
            R.id.toKeyholderDetails,
            Bundle().apply {
                putString("arg_keyholder_id", keyholderInfo.id)
                putString("arg_keyholder_full_name", keyholderInfo.fullName)
                // Initials are derived from fullName here, so the details screen receives them
                // precomputed alongside the full name.
                putString("arg_keyholder_initials", keyholderInfo.fullName.initials())
                putString("arg_keyholder_picture_url", keyholderInfo.pictureUrl)
                putInt("arg_position", keyholderPosition)
            },
            null,
            FragmentNavigatorExtras(
                photoImageView to ViewCompat.getTransitionName(photoImageView)!!,
                fullNameTextView to ViewCompat.getTransitionName(fullNameTextView)!!,
                nameTextView to ViewCompat.getTransitionName(nameTextView)!!,
                photoLayout to ViewCompat.getTransitionName(photoLayout)!!,
                localBinding.backButton to "back"
            )
        )
    }

    private fun setInviteButtonVisible(visible: Boolean) {
        if (visible) {
            localBinding.inviteButton.show()
        } else {
            localBinding.inviteButton.hide()
        }
    }

    /**
     * Builds a flat list in a fixed order: owners, residents, guests, then invites, each preceded
     * by its header only when non-empty. Only OWNER, RESIDENT and GUEST keyholders are grouped.
     * Example: two owners, one guest and no invites give [owners header, owner, owner, guests
     * header, guest, padding], which is six items.
     */
    private fun showKeyholders(keyholders: List<KeyholderDetailItem>) {
        val keyholdersItems = ArrayList<KeyholderDetailItem>()
        val keyholdersInfo = keyholders.filterIsInstance<KeyholderInfoUiModel>()
        val invitesInfo = keyholders.filterIsInstance<InviteInfoUiModel>()

        val keyholderOwners = keyholdersInfo
            .filter { it.role == KeyholderInfoUiModel.Role.OWNER }
        val keyholderResidents = keyholdersInfo
            .filter { it.role == KeyholderInfoUiModel.Role.RESIDENT }
        val keyholderGuests = keyholdersInfo
            .filter { it.role == KeyholderInfoUiModel.Role.GUEST }

        if (keyholderOwners.isNotEmpty()) {
            keyholdersItems.add(
                KeyholderHeaderUiModel(
                    "keyholder-header-id",
                    getString(R.string.keyholder_owners)
                )
            )
            keyholdersItems.addAll(keyholderOwners)
        }

        if (keyholderResidents.isNotEmpty()) {
            keyholdersItems.add(
                KeyholderHeaderUiModel(
                    "keyholder-header-id",
                    getString(R.string.keyholder_residents)
                )
            )
            keyholdersItems.addAll(keyholderResidents)
        }
        if (keyholderGuests.isNotEmpty()) {
            keyholdersItems.add(
                KeyholderHeaderUiModel(
                    "keyholder-header-id",
                    getString(R.string.keyholder_guests)
                )
            )
            keyholdersItems.addAll(keyholderGuests)
        }

        if (invitesInfo.isNotEmpty()) {
            keyholdersItems.add(
                KeyholderHeaderUiModel(
                    "keyholder-header-id",
                    getString(R.string.keyholder_invites)
                )
            )
            keyholdersItems.addAll(invitesInfo)
        }
        // Added unconditionally, so even an empty input yields one padding item.
        keyholdersItems.add(KeyholderPaddingUiModel("keyholder-padding-id"))

        (localBinding.recyclerViewKeyholders.adapter as KeyholderInfoAdapter)
            .items = keyholdersItems
    }

    private fun deleteInvite(inviteID: String) {
        deleteInviteViewModel.deleteInvite(arguments?.getString(ARG_DOOR_ID)!!, inviteID)
    }

    private fun onDeleteInviteStateChanged(state: DeleteInviteViewModel.DeleteInviteResult?) {
        // Only Deleted acts. Failures arrive separately through deleteInviteViewModel.failure and
        // onFailureOccurred.
        when (state!!) {
            is DeleteInviteViewModel.DeleteInviteResult.Deleted -> {
                (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_invite_deleted))
                loadKeyholders(arguments?.getString(ARG_DOOR_ID)!!)
            }
            else -> {
            }
        }
    }

    private fun onResendInviteStateChanged(event: ResendInviteViewModel.Event?) {
        // Only Resent acts. It confirms with a local snackbar and reloads so the invite row
        // reflects the resend.
        when (event!!) {
            is ResendInviteViewModel.Event.Resent -> {
                Snackbar.make(localBinding.container, getString(R.string.snackbar_invite_sent), Snackbar.LENGTH_SHORT)
                    .show()
                loadKeyholders(arguments?.getString(ARG_DOOR_ID)!!)
            }
            else -> {
            }
        }
    }

    private fun onCanUserInviteStateChanged(state: CanUserInviteViewModel.CanInviteState?) {
        // Exhaustive over Allowed and Denied, and each result directly sets the invite button's
        // visibility.
        when (state!!) {
            is CanUserInviteViewModel.CanInviteState.Allowed -> {
                setInviteButtonVisible(true)
            }
            is CanUserInviteViewModel.CanInviteState.Denied -> {
                setInviteButtonVisible(false)
            }
        }
    }

    private fun shouldSkipAnimation(): Boolean {
        // Returns true only when the argument equals 1, and it is absent after the first call.
        // Later calls, for example after the view is recreated, return false and the transition is
        // postponed.
        val shouldAnimate = arguments?.getInt(ARG_SHOULD_SKIP_ANIMATION) == 1
        arguments?.remove(ARG_SHOULD_SKIP_ANIMATION)
        return shouldAnimate
    }

    private fun showDeleteInviteDialog(inviteID: String) {
        // Deletion runs only from the positive button. Cancel dismisses without side effects.
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(getString(R.string.delete_invite))
        dialogBuilder.setMessage(getString(R.string.delete_invite_confirmation))
        dialogBuilder.setPositiveButton(getString(R.string.yes)) { _, _ ->
            deleteInvite(inviteID)
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        dialogBuilder.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, and the binding is kept until onDestroyView.
        binding = KeyholderListBinding.inflate(inflater)
        return localBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding destroyed views. Any later
        // localBinding access throws.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered once per fragment instance rather than per view, so they
        // persist across view recreation.
        observe(keyholdersInfoViewModel.keyholdersState, ::keyholdersChanged)
        observe(keyholdersInfoViewModel.failure, ::onFailureOccurred)
        observe(deleteInviteViewModel.results, ::onDeleteInviteStateChanged)
        observe(deleteInviteViewModel.failure, ::onFailureOccurred)
        observe(resendInviteViewModel.events, ::onResendInviteStateChanged)
        observe(resendInviteViewModel.failure, ::onFailureOccurred)
        observe(canUserInviteViewModel.state, ::onCanUserInviteStateChanged)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Starts the first load right after the views are wired. This also covers returning from a
        // back-stack entry, since onViewCreated runs again then.
        loadKeyholders(arguments?.getString(ARG_DOOR_ID)!!)
    }

    /**
     * Shared by the failure streams of three view models. It stops both loading indicators and
     * releases the postponed transition, so a failed first load does not leave the screen waiting
     * for its enter transition.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        localBinding.progressBar.hide()
        localBinding.swipeRefreshLayout.isRefreshing = false
        startPostponedEnterTransition()
    }
}
