/*
 * Shows one door's keyholders and pending invites. It lets the user resend or delete an invite,
 * open a keyholder's details with shared-element transitions, and start an invite flow. The
 * "arg_door_id" argument supplies the door id for every load, resend and delete request.
 * onViewCreated builds the views and runs the first load, and each successful delete, resend or
 * swipe refresh reloads the list. Results from four view models are observed from onCreate and
 * routed to handlers that fill the list, toggle the invite button and show snackbars, while
 * failures from three of them share onFailureOccurred.
 */
package solvomex.features.keyowners.pinpad.keyholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.result.FeatureFailure as Failure
import com.google.android.material.snackbar.Snackbar
import app.binding.KeyholderListBinding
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
import solvomex.features.keyowners.keyholders.DeleteInviteViewModel
import solvomex.features.keyowners.keyholders.InviteInfoUiModel
import solvomex.features.keyowners.keyholders.KeyholderInfoUiModel
import solvomex.features.keyowners.keyholders.KeyholdersInfoViewModel
import solvomex.features.keyowners.keyholders.ResendInviteViewModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderHeaderUiModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderInfoAdapter
import solvomex.features.keyowners.keyholders.adapters.KeyholderDetailItem
import solvomex.features.keyowners.keyholders.adapters.KeyholderPaddingUiModel
import solvomex.features.keyowners.keyholders.initials
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

class PinPadKeyholderListFragment : BaseFragment() {

    // #region Binding
    private var _binding: KeyholderListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException from the !! operator.
     */
    private val binding: KeyholderListBinding get() = _binding!!
    // #endregion
    private val keyholdersInfoViewModel: KeyholdersInfoViewModel by viewModel()
    /**
     * Each request view model is paired with a result handler registered in onCreate, and each
     * result that matters triggers a reload through loadKeyholders.
     */
    private val deleteInviteViewModel: DeleteInviteViewModel by viewModel()
    private val resendInviteViewModel: ResendInviteViewModel by viewModel()
    private val canUserInviteViewModel: CanUserInviteViewModel by viewModel()

    // #region Setup
    private fun setUpBackButton() {
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
    }

    private fun setUpTitle() {
        binding.keyholdersTitle.text = getString(R.string.people)
    }

    private fun setUpInviteButton() {
        binding.inviteButton.text = getString(R.string.invite_someone)
        // Starts hidden and is shown only when the can-invite check reports Allowed, so users
        // without permission never see it while that check is pending.
        binding.inviteButton.hide()
        binding.inviteButton.setOnClickListener { navigateToInviteFlow() }
    }

    private fun initializeKeyholdersRecyclerView(): RecyclerView {
        return binding.recyclerViewKeyholders.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // The adapter reports taps through three callbacks: open details, resend an invite, or
            // ask for confirmation before deleting one.
            adapter = KeyholderInfoAdapter(
                keyholderDetailsAction = { keyholderInfo, photoImageView, fullNameTextView, nameTextView, photoLayout, position ->
                    openKeyholderDetails(
                        keyholderInfo,
                        photoImageView,
                        fullNameTextView,
                        nameTextView,
                        photoLayout,
                        position
                    )
                },
                resendInviteAction = {
                    val doorId = arguments?.getString("arg_door_id")!!
                    resendInviteViewModel.resendInvite(
                        doorId = doorId,
                        role = it.role!!,
                        email = it.email,
                        phoneNumber = it.phoneNumber,
                        name = it.name,
                        startDate = it.startTime,
                        endDate = it.endTime
                    )
                },
                deleteInviteAction = {
                    showDeleteInviteDialog(it.id)
                }
            )

            // When postponed, the enter transition resumes in keyholdersChanged once a Success
            // state arrives, or in onFailureOccurred when a failure is reported.
            if (shouldSkipAnimation().not()) {
                // shouldSkipAnimation consumes its flag, so only the first view creation after the
                // flag was set skips postponing.
                postponeEnterTransition()
            }
            // The listener returns true, so every pre-draw pass goes ahead as usual.
            viewTreeObserver.addOnPreDrawListener { true }

            // The layout animation runs when the list is first laid out with items, so the rows
            // slide in from the bottom.
            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                binding.recyclerViewKeyholders.context,
                R.anim.layout_animation_from_bottom
            )
        }
    }

    private fun setUpSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Uses the same door argument as the initial load. The !! throws if "arg_door_id" is
            // missing.
            val doorId = arguments?.getString("arg_door_id")!!
            loadKeyholders(doorId)
        }
    }

    private fun initViews() {
        setUpBackButton()
        setUpTitle()
        setUpInviteButton()
        setUpSwipeRefresh()
        // The returned RecyclerView is not used here. The adapter is later reached through binding
        // in showKeyholders.
        initializeKeyholdersRecyclerView()
    }
    // #endregion

    // #region Logic
    private fun keyholdersChanged(state: UIState?) {
        // Stops the refresh spinner for every state, including non-Success ones, so a
        // pull-to-refresh never stays stuck.
        binding.swipeRefreshLayout.isRefreshing = false

        // A null state throws here, so the view model is expected to emit only non-null states.
        state!!
        if (state is UIState.Success) {
            binding.progressBar.visibility = View.GONE
            // This cast is unchecked. Success data is assumed to be a list of
            // KeyholderDetailItem, and entries of other types are dropped by the filters below.
            showKeyholders(state.data as List<KeyholderDetailItem>)
            // Resumes a transition that was postponed in initializeKeyholdersRecyclerView, once
            // the first data has been handed to the adapter.
            startPostponedEnterTransition()
        }
    }

    private fun loadKeyholders(doorId: String) {
        // Both requests run on every load, so invite permission is re-checked whenever the list is
        // reloaded, including after a delete or resend.
        keyholdersInfoViewModel.loadData(doorId)
        canUserInviteViewModel.canInviteToDoor(doorId)
    }

    private fun navigateToInviteFlow() {
        val bundle = Bundle().apply {
            // Forwards the door id unchanged. A missing argument puts a null value into the bundle
            // instead of throwing.
            putString("arg_door_id", arguments?.getString("arg_door_id", null))
        }

        val animations = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        val controller = findNavController()
        // Passes fade animations but no shared-element extras, unlike openKeyholderDetails.
        navigateSafely(controller, R.id.toInviteFlow, bundle, animations, null)
    }

    private fun openKeyholderDetails(
        model: KeyholderInfoUiModel,
        photoImageView: ImageView,
        fullNameTextView: TextView,
        initialsTextView: TextView,
        photoPlaceholder: RelativeLayout,
        position: Int
    ) {
        val arguments = Bundle().apply {
            putString("arg_keyholder_id", model.id)
            putString("arg_keyholder_full_name", model.fullName)
            // The initials are derived from the full name here, so the details screen receives
            // them ready-made.
            putString("arg_keyholder_initials", model.fullName.initials())
            putString("arg_keyholder_picture_url", model.pictureUrl)
            putInt("arg_position", position)
        }
        // Each tapped view is paired with its own transition name, and the !! requires the adapter
        // to have assigned one to each. The back button always uses the fixed name "back".
        val extras = FragmentNavigatorExtras(
            photoImageView to ViewCompat.getTransitionName(photoImageView)!!,
            fullNameTextView to ViewCompat.getTransitionName(fullNameTextView)!!,
            initialsTextView to ViewCompat.getTransitionName(initialsTextView)!!,
            photoPlaceholder to ViewCompat.getTransitionName(photoPlaceholder)!!,
            binding.backButton to "back"
        )
        val controller = findNavController()
        // Passes no NavOptions, because the shared-element extras provide the transition instead.
        navigateSafely(controller, R.id.toKeyholderDetails, arguments, null, extras)
    }

    private fun deleteInvite(inviteId: String) {
        // The invite id comes from the adapter callback and the door id from the fragment
        // arguments.
        deleteInviteViewModel.deleteInvite(
            doorId = arguments?.getString("arg_door_id")!!,
            inviteId = inviteId
        )
    }

    // #endregion

    // #region State change handlers
    private fun onCanUserInviteStateChanged(state: CanUserInviteViewModel.CanInviteState?) {
        // Only Allowed and Denied change the button. Any other state leaves its current visibility
        // unchanged.
        when (state!!) {
            is CanUserInviteViewModel.CanInviteState.Allowed -> setInviteButtonVisible(true)
            is CanUserInviteViewModel.CanInviteState.Denied -> setInviteButtonVisible(false)
            else -> Unit
        }
    }

    private fun onDeleteInviteStateChanged(state: DeleteInviteViewModel.DeleteInviteResult?) {
        when (state!!) {
            is DeleteInviteViewModel.DeleteInviteResult.Deleted -> {
                (activity as MainActivity?)?.apply {
                    // Qualified with the fragment because inside apply the receiver is the
                    // activity.
                    val message = this@PinPadKeyholderListFragment.getString(R.string.snackbar_message_invite_deleted)
                    showSuccessSnackbar(message)
                }
                val doorId = arguments?.getString("arg_door_id")!!
                loadKeyholders(doorId)
            }
            else -> Unit
        }
    }

    private fun onResendInviteStateChanged(state: ResendInviteViewModel.Event?) {
        when (state!!) {
            is ResendInviteViewModel.Event.Resent -> {
                // Unlike the delete path, this snackbar is shown directly on the fragment's own
                // container view.
                Snackbar.make(binding.container, getString(R.string.snackbar_invite_sent), Snackbar.LENGTH_SHORT)
                    .show()
                val doorId = arguments?.getString("arg_door_id")!!
                loadKeyholders(doorId)
            }
            else -> Unit
        }
    }
    // #endregion

    // #region Animations
    private fun shouldSkipAnimation(): Boolean {
        // getInt returns 0 for a missing key. Only an argument equal to 1 gives true, and any
        // other value gives false.
        val containsSkipSignal = (arguments?.getInt("arg_should_skip_animation") == 1)
        // Removing the key makes the skip one-shot. For example, with the argument set to 1 the
        // first call returns true and every later call returns false, so a recreated view
        // postpones again.
        arguments?.remove("arg_should_skip_animation")
        return containsSkipSignal
    }
    // #endregion

    // #region Dialogs
    private fun showDeleteInviteDialog(inviteId: String) {
        AlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.delete_invite))
            setMessage(getString(R.string.delete_invite_confirmation))
            // The invite is deleted only after the positive button is pressed. Cancel just
            // dismisses the dialog.
            setPositiveButton(getString(R.string.yes)) { _, _ ->
                deleteInvite(inviteId)
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ ->
            }
        }.create().show()
    }
    // #endregion

    // #region Fragment lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered once per fragment instance in onCreate, before any view exists.
        with(keyholdersInfoViewModel) {
            observe(keyholdersState, ::keyholdersChanged)
            observe(failure, ::onFailureOccurred)
        }
        observe(deleteInviteViewModel.results, ::onDeleteInviteStateChanged)
        // Delete and resend failures go to the same handler as load failures, so each one also
        // clears the spinners and releases a postponed transition.
        observe(deleteInviteViewModel.failure, ::onFailureOccurred)
        observe(resendInviteViewModel.events, ::onResendInviteStateChanged)
        observe(resendInviteViewModel.failure, ::onFailureOccurred)
        observe(canUserInviteViewModel.state, ::onCanUserInviteStateChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container.
        _binding = KeyholderListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The initial load throws if "arg_door_id" is absent, because of the !! operator.
        loadKeyholders(doorId = arguments?.getString("arg_door_id")!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not kept alive past onDestroyView.
        _binding = null
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Clears both loading indicators and resumes the transition, so a failed load does not
        // leave the screen frozen before it first appears.
        binding.progressBar.hide()
        binding.swipeRefreshLayout.isRefreshing = false
        startPostponedEnterTransition()
    }
    // #endregion

    private fun setInviteButtonVisible(visible: Boolean) {
        when {
            visible -> binding.inviteButton.show()
            !visible -> binding.inviteButton.hide()
        }
    }

    /**
     * Builds the adapter list in a fixed order: keyholders, then an invites header with the
     * invites, then one trailing padding item.
     */
    private fun showKeyholders(items: List<KeyholderDetailItem>) {
        val collectedItems = mutableListOf<KeyholderDetailItem>()

        val keyholders = items.filterIsInstance<KeyholderInfoUiModel>()
        val invites = items.filterIsInstance<InviteInfoUiModel>()

        // For example, with two keyholders and one invite the result is [keyholder, keyholder,
        // header, invite, padding], which is five items.
        if (keyholders.isNotEmpty()) {
            collectedItems += keyholders
        }

        if (invites.isNotEmpty()) {
            // The header is added only when there is at least one invite. With no invites, the
            // list is just the keyholders followed by the padding item.
            val header = KeyholderHeaderUiModel("keyholder-header-id", getString(R.string.keyholder_invites))
            collectedItems += header
            collectedItems += invites
        }

        // Always appended, so even empty input yields a one-item list containing only the padding.
        collectedItems.add(KeyholderPaddingUiModel("keyholder-padding-id"))

        (binding.recyclerViewKeyholders.adapter as KeyholderInfoAdapter).items = collectedItems
    }

    companion object
}
