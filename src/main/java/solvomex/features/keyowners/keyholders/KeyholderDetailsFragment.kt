/*
 * Shows one keyholder's contact line and the doors they can open, and lets the user remove them
 * from a door or open the permissions screen for a door. onCreate postpones the shared-element
 * enter transition and subscribes to two view models. onViewCreated wires the listeners, names the
 * shared views by list position, fills name and initials from the arguments and then asks the
 * details view model to load. A Success state rebuilds the door list, and a Removed event from the
 * removal view model triggers a reload so the list shows the removal. Failures from either view
 * model stop the refresh spinner and hide the progress bar.
 */
package solvomex.features.keyowners.keyholders

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import cesarferreira.faker.a
import cesarferreira.faker.c
import utils.NullChecks
import app.result.FeatureFailure as Failure
import app.binding.KeyholderBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.clearPlaceholderUrl
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.views.KeyholderDoorView
import solvomex.core.framework.views.textresize.TextResize
import solvomex.features.keyowners.keyholders.KeyholderDoorUiModel.AccessLevel.GUEST
import solvomex.features.keyowners.keyholders.KeyholderDoorUiModel.AccessLevel.OWNER
import solvomex.features.keyowners.keyholders.KeyholderDoorUiModel.AccessLevel.RESIDENT

/**
 * Open so it can be subclassed; the view binding is only usable between onCreateView and
 * onDestroyView.
 */
open class KeyholderDetailsFragment : BaseFragment() {

    companion object {
        /**
         * Argument keys; the id and position keys are public, while the name, initials and picture
         * url keys are private to this class.
         */
        const val ARG_KEYHOLDER_ID = "arg_keyholder_id"
        private const val ARG_FULL_NAME = "arg_keyholder_full_name"
        private const val ARG_INITIALS = "arg_keyholder_initials"
        private const val ARG_PICTURE_URL = "arg_keyholder_picture_url"
        const val ARG_POSITION = "arg_position"

        /**
         * Prefixes joined with the list position to build transition names, which must equal the
         * names on the source view for the shared elements to pair up.
         */
        private const val TRANSITION_NAME_PHOTO = "transitionPhoto"
        private const val TRANSITION_NAME_FULL_NAME = "transitionFullName"
        private const val TRANSITION_NAME_INITIALS = "transitionName"
        private const val TRANSITION_NAME_PHOTO_LAYOUT = "transitionPhotoLayout"
        /**
         * Duration in milliseconds used by both shared-element transitions and by the alpha
         * fade-ins of the email and door label.
         */
        private const val TRANSITION_SHARED_ELEMENT_DURATION = 550L

        /**
         * Keys of the bundle passed to the permissions screen.
         */
        private const val ARG_KEYHOLDER_PARCELABLE = "arg_keyholder"
        private const val ARG_DOOR_PARCELABLE = "arg_door"
    }

    private var _binding: KeyholderBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Koin-provided view models; one loads the details and the other removes a keyholder from a
     * door.
     */
    private val keyholderDetailsViewModel by viewModel<KeyholderDetailsViewModel>()
    private val removeKeyholderViewModel by viewModel<RemoveKeyholderViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = KeyholderBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        initializeSharedElementTransitionAnimation()
        loadKeyholder()

        analytics.trackEvent("keyholder_screen_loaded")
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Also stops the pull-to-refresh spinner, so a failed refresh does not spin forever.
        binding.swipeRefreshLayout.isRefreshing = false
        binding.progressBar.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition stays paused until the callback given to photoImageView.a in
        // initializeSharedElementTransitionAnimation resumes it.
        postponeEnterTransition()

        observe(keyholderDetailsViewModel.state, ::onKeyholderDetailsChanged)
        observe(keyholderDetailsViewModel.failure, ::onFailureOccurred)

        // A Removed event leads to a reload, so the door list is rebuilt after each removal.
        observe(removeKeyholderViewModel.events, ::onRemoveKeyholderStateChanged)
        observe(removeKeyholderViewModel.failure, ::onFailureOccurred)
    }

    private fun loadKeyholder() {
        // A missing id argument is passed through to loadData as null.
        arguments?.getString(ARG_KEYHOLDER_ID, null).let { keyholderDetailsViewModel.loadData(it) }
    }

    private fun setupListeners() {
        setupBackButton()
        setupRefreshListener()
    }

    private fun initializeSharedElementTransitionAnimation() {
        // Both transitions are only created while attached to an activity; otherwise they are null
        // and no shared-element animation runs.
        sharedElementEnterTransition =
            if (activity != null) FadeResizeTransition().apply {
                duration = TRANSITION_SHARED_ELEMENT_DURATION
                interpolator = AccelerateDecelerateInterpolator()
            }
            else null

        sharedElementReturnTransition =
            if (activity != null) FadeResizeTransition().apply {
                duration = TRANSITION_SHARED_ELEMENT_DURATION
                interpolator = AccelerateDecelerateInterpolator()
            }
            else null

        // fields as per transition
        val fullName = arguments?.getString(ARG_FULL_NAME, null)
        val initials = arguments?.getString(ARG_INITIALS, null)
        val pictureUrl = arguments?.getString(ARG_PICTURE_URL, null)

        // setup defaults for transitions here before any loading happens
        binding.keyholderName.text = fullName
        binding.nameInitialsTextView.text = initials

        // setup the transitions
        val position = arguments?.getInt(ARG_POSITION)
        // For position 3 the photo gets the name transitionPhoto_3; with no position argument
        // Bundle.getInt gives 0, and with no arguments at all the suffix is _null.
        ViewCompat.setTransitionName(binding.photoImageView, "${TRANSITION_NAME_PHOTO}_$position")
        ViewCompat.setTransitionName(binding.keyholderName, "${TRANSITION_NAME_FULL_NAME}_$position")
        ViewCompat.setTransitionName(binding.nameInitialsTextView, "${TRANSITION_NAME_INITIALS}_$position")
        ViewCompat.setTransitionName(binding.keyholderPhotoLayout, "${TRANSITION_NAME_PHOTO_LAYOUT}_$position")

        // The trailing lambda is the only place that calls startPostponedEnterTransition; a
        // missing picture url becomes an empty string.
        binding.photoImageView.a(
            pictureUrl?.clearPlaceholderUrl() ?: "",
            R.color.transparent,
            R.color.transparent
        ) { startPostponedEnterTransition() }
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
    }

    private fun setupRefreshListener() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadKeyholder()
        }
    }

    private fun onKeyholderDetailsChanged(state: UIState?) {
        binding.swipeRefreshLayout.isRefreshing = false
        // A null state throws; states other than Success are ignored apart from stopping the
        // spinner.
        when (val uiState = state!!) {
            is UIState.Success -> {
                binding.progressBar.visibility = View.GONE
                (uiState.data as KeyholderUserUiModel).let {
                    // details must be non-null; with no doors the door list is not rendered and
                    // handleBackPress is called instead.
                    val hasData = !it.details!!.doors.isNullOrEmpty()
                    if (hasData) updateKeyholderDetails(it) else handleBackPress()
                }
            }
            else -> {
            }
        }
    }

    private fun onRemoveKeyholderStateChanged(state: RemoveKeyholderViewModel.Event?) {
        when (state!!) {
            is RemoveKeyholderViewModel.Event.Removed -> {
                loadKeyholder()
                analytics.trackEvent("remove_keyholder_confirmed")
            }
        }
    }

    private fun updateKeyholderDetails(keyholderUser: KeyholderUserUiModel) {
        val details = keyholderUser.details!!
        val isCurrentUser = keyholderUser.isCurrentUser!!

        // Uses the picture url from the loaded details, cleaned by clearPlaceholderUrl, or an
        // empty string.
        binding.photoImageView.c(
            details.pictureUrl?.clearPlaceholderUrl() ?: "",
            R.color.transparent,
            R.color.transparent
        )
        // Falls back from email to phone number to an empty string: an empty email with phone 555
        // shows 555.
        binding.keyholderEmail.setText(
            when {
                NullChecks.isNullOrEmpty(details.email) -> {
                    if (NullChecks.isNullOrEmpty(details.phoneNumber)) {
                        ""
                    } else {
                        details.phoneNumber
                    }
                }
                else -> details.email
            }
        )
        // Each Success rebuilds the list from scratch; without clearing, every refresh would
        // append duplicate rows.
        binding.doorAccessList.removeAllViews()
        details.doors.forEach { door ->
            val doorView = KeyholderDoorView(requireContext()).apply {
                // doorName, accessLength, door.id and keyholder id are all required non-null by
                // the code below.
                setDoorName(
                    door.doorName!!)
                setLockImage(
                    when {
                        // Pin pad is checked before latch, so hardware matching both gets the pin
                        // pad icon.
                        door.lockHardware?.isPinPad() == true -> {
                            R.drawable.ic_pin_pad_small
                        }
                        door.lockHardware?.isLatch() == true -> {
                            R.drawable.latch
                        }
                        else -> {
                            R.drawable.lock
                        }
                    })
                setLocationName(
                    getString(R.string.at, door.locationName))
                setAccessLevel(
                    when (door.accessLevel) {
                        OWNER -> getString(R.string.owner)
                        RESIDENT -> getString(R.string.resident)
                        GUEST -> getString(R.string.guest)
                        // A null access level shows an empty label.
                        null -> ""
                    })
                setAccessLength(
                    if (door.accessLength!!.isAlways) {
                        getString(R.string.always)
                    } else {
                        // Non-permanent access shows the end from formattedTo inside the ends
                        // string.
                        getString(R.string.ends, door.accessLength?.formattedTo)
                    })

                // For the current user the rows get empty listeners and reset indicators; for
                // others, tapping level or length opens the permissions screen for that door.
                if (isCurrentUser) {
                    setAccessLevelListener { }
                    setAccessLengthListener { }

                    resetAccessIndicators()
                } else {
                    setAccessLevelListener {
                        navigateToKeyholderPermissions(door)
                    }
                    setAccessLengthListener {
                        navigateToKeyholderPermissions(door)
                    }
                    hideChevrons()
                }

                // Only show the options for "Access length" and "access Level" if
                // it's a pin pad
                if (door.lockHardware?.isPinPad() == true) {
                    showAccessLength()
                    showAccessLevel()
                } else {
                    hideAccessLength()
                    hideAccessLevel()
                }

                // capture deletion via dialog
                setRemoveFromDoorListener {
                    showRemoveKeyholderDialog(details, door)
                }

                // A keyholder with exactly one door sees that row expanded.
                if (details.doors.size == 1) {
                    setExpanded(true)
                }
            }
            binding.doorAccessList.addView(doorView)
        }

        // animate for fade in
        ObjectAnimator.ofFloat(binding.keyholderEmail, "alpha", 1f).apply {
            duration = TRANSITION_SHARED_ELEMENT_DURATION
            start()
        }
        ObjectAnimator.ofFloat(binding.doorAccessLabel, "alpha", 1f).apply {
            duration = TRANSITION_SHARED_ELEMENT_DURATION
            start()
        }
    }

    private fun navigateToKeyholderPermissions(door: KeyholderDoorUiModel) {
        // Shares the back button with the next screen under the transition name back.
        val extras = FragmentNavigatorExtras(binding.backButton to "back")

        val navArguments = Bundle().apply {
            // Casts the current state to Success; the listeners calling this are only set in
            // updateKeyholderDetails, which runs on a Success state.
            putParcelable(
                ARG_KEYHOLDER_PARCELABLE,
                ((keyholderDetailsViewModel.state.value as UIState.Success).data as KeyholderUserUiModel).details
            )
            putParcelable(ARG_DOOR_PARCELABLE, door)
        }

        navigateSafely(
            findNavController(),
            R.id.toKeyholderPermissions,
            navArguments,
            null,
            extras,
        )
    }

    private fun showRemoveKeyholderDialog(keyholderDetails: KeyholderDetailsUiModel, door: KeyholderDoorUiModel) {
        // The confirm button passes the door id and the keyholder id to removeKeyholder; cancel
        // does nothing.
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.remove_user_dialog_title, keyholderDetails.firstName))
            .setMessage(getString(R.string.remove_user_dialog_message, keyholderDetails.firstName))
            .setPositiveButton(getString(R.string.delete, "")) { _ ,_ ->
                // Call remove from door
                removeKeyholder(
                    door.id!!,
                    keyholderDetails.id!!
                )
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> /*no-op */ }
            .create()
            .show()
    }

    /**
     * The outcome comes back through removeKeyholderViewModel.events, which reloads the list on
     * Removed.
     */
    private fun removeKeyholder(doorId: String, keyholderId: String) {
        removeKeyholderViewModel.removeKeyholder(doorId, keyholderId)

        analytics.trackEvent("remove_keyholder_initiated")
    }

    /**
     * Runs bounds, transform, image and text-size changes at the same time; TextResize is limited
     * to the name and initials views.
     */
    class FadeResizeTransition : TransitionSet() {
        init {
            ordering = ORDERING_TOGETHER
            addTransition(ChangeBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
                .addTransition(
                    TextResize().addTarget(
                        R.id.keyholderName
                    )
                )
                .addTransition(
                    TextResize().addTarget(
                        R.id.nameInitialsTextView
                    )
                )
        }
    }
}
