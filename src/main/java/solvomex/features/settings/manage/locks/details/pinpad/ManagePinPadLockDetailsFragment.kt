/*
 * Shows the settings screen for one pin pad lock and lets the user rename it, edit its lock and
 * unlock notes, and either delete the lock or remove themselves from it. Observers are registered
 * in onCreate, and loading starts in onViewCreated from the lock id argument. A successful details
 * state is stored in lock and starts loading of the user's allowed actions. That second result is
 * what binds the details and picks the delete or remove button. Confirmed delete or removal goes
 * to its view model, and a completed event shows a snackbar and goes back, while failures from the
 * details, delete and removal view models stop the spinner and refresh indicator.
 */
package solvomex.features.settings.manage.locks.details.pinpad

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import app.result.FeatureFailure as Failure
import app.binding.ManagePinPadLockDetailsBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.makeInvisible
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.settings.manage.base.LockDetailsUiModel
import solvomex.features.settings.manage.base.LockUserActionsViewModel
import solvomex.features.settings.manage.base.ManageLockDetailsViewModel
import solvomex.features.settings.manage.base.RemoveFromDoorViewModel

class ManagePinPadLockDetailsFragment : BaseFragment() {

    /**
     * Each view model is obtained through Koin and feeds one observer registered in onCreate.
     */
    private val lockDetailsViewModel: ManageLockDetailsViewModel by viewModel()
    private val lockUserActionsViewModel: LockUserActionsViewModel by viewModel()
    private val deleteLockViewModel: DeletePinPadLockViewModel by viewModel()
    private val removeFromDoorViewModel: RemoveFromDoorViewModel by viewModel()

    /**
     * Assigned only on a successful details state, and read when the user actions result arrives,
     * so that result must come after a success.
     */
    private lateinit var lock: LockDetailsUiModel
    /**
     * Holds the shown name for the rename screen; stays "" until details are bound, and a null
     * name also gives "".
     */
    private var doorName = ""

    private var binding: ManagePinPadLockDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, since binding is null outside that span.
     */
    private val viewBinding get() = binding!!

    /**
     * Runs bounds, transform and image changes at once; addTransition returns the set, so the
     * chained call adds the third transition to the same set.
     */
    class LockDetailsTransition : TransitionSet() {
        init {
            ordering = ORDERING_TOGETHER
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
        }
    }

    /**
     * Shared by the details, delete and removal failure streams, so any of them clears both
     * loading indicators.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        viewBinding.progressBar.hide()
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Views and listeners are set up before loading, so the swipe refresh listener and the title
     * from the arguments are in place when results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTransitions()
        loadLockDetails()
        analytics.trackEvent(LOCK_SETTINGS_SCREEN_LOADED)
    }

    /**
     * Observers are registered here, before the view exists, and every handler reaches views
     * through viewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(lockDetailsViewModel.state, ::onLockDetailsStateChanged)
        observe(lockDetailsViewModel.failure, ::onFailureOccurred)
        observe(lockUserActionsViewModel.actionsLiveData, ::onLockUserActionsStateChanged)
        observe(removeFromDoorViewModel.events, ::onRemoveFromDoorStateChanged)
        observe(removeFromDoorViewModel.failure, ::onFailureOccurred)
        observe(deleteLockViewModel.state, ::onDeleteLockStateChanged)
        observe(deleteLockViewModel.failure, ::onFailureOccurred)
    }

    /**
     * Also runs on swipe refresh, which repeats the chain of details, then user actions, then
     * binding.
     */
    private fun loadLockDetails() =
        lockDetailsViewModel.loadData(arguments?.getString(ARG_LOCK_ID)!!)

    /**
     * Runs second in the chain and uses the lock stored by onLockDetailsStateChanged, replacing
     * the title taken from the arguments with the loaded name.
     */
    private fun onLockUserActionsStateChanged(state: LockUserActionsViewModel.LockUserActions?) {
        viewBinding.progressBar.hide()
        setLockName(lock.name)
        bindLockDetails(lock)
        //we should display the button only when we have success

        if (state!!.canDelete) showDeleteButton()
        else showRemoveButton()

        // Only an editable name gets the chevron and a listener that opens the rename screen with
        // the current doorName.
        if (state.canEditName) {
            viewBinding.lockNameChevron.show()
            viewBinding.lockNameLayout.setOnClickListener {
                navigateToDoorNameUpdate(
                    arguments?.getString(ARG_LOCK_ID)!!,
                    doorName
                )
            }
        } else {
            viewBinding.lockNameChevron.makeInvisible()
            // The empty listener replaces any listener set by an earlier editable result, and
            // dropping the background removes the pressed look.
            viewBinding.lockNameLayout.setOnClickListener { }
            viewBinding.lockNameLayout.background = null
        }
    }

    private fun onLockDetailsStateChanged(state: UIState?) {
        viewBinding.swipeRefreshLayout.isRefreshing = false
        // States other than Success only stop the refresh indicator; a success stores the model
        // and starts the user actions request.
        if (state!! is UIState.Success) {
            lock = (state as UIState.Success).data as LockDetailsUiModel
            lockUserActionsViewModel.loadLockUserActions(arguments?.getString(ARG_LOCK_ID)!!)
        }
    }

    private fun onRemoveFromDoorStateChanged(state: RemoveFromDoorViewModel.ViewEvent?) {
        // Only Completed is acted on; every other event is ignored here.
        when (state!!) {
            is RemoveFromDoorViewModel.ViewEvent.Completed -> {
                viewBinding.progressBar.hide()
                showStringResource(R.string.snackbar_message_removed_from_lock)
                analytics.trackEvent(SELF_REMOVAL_FROM_LOCK_CONFIRMED)
                handleBackPress()
            }
            else -> {}
        }
    }

    /**
     * Only the Deleted state hides the spinner, shows the snackbar and leaves the screen; other
     * states change nothing.
     */
    private fun onDeleteLockStateChanged(state: DeletePinPadLockViewModel.DeleteState?) {
        if (state!! is DeletePinPadLockViewModel.DeleteState.Deleted) {
            viewBinding.progressBar.hide()
            showStringResource(R.string.snackbar_message_lock_deleted)
            handleBackPress()
        }
    }

    private fun showDeleteButton() {
        viewBinding.removeButton.hide()
        viewBinding.deleteLockButton.show()
        viewBinding.deleteLockButton.setOnClickListener {
            showDeleteLockDialog()
        }
    }

    /**
     * The lock is deleted only from the positive button; cancel just closes the dialog.
     */
    private fun showDeleteLockDialog() {
        val builder = AlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.delete_lock_dialog_title))
        builder.setMessage(getString(R.string.delete_lock_dialog_message))
        builder.setPositiveButton(getString(R.string.delete_lock_dialog_positive)) { _, _ ->
            deleteLock()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        builder.create().show()
    }

    private fun showRemoveButton() {
        viewBinding.deleteLockButton.hide()
        viewBinding.removeButton.show()
        viewBinding.removeButton.setOnClickListener {
            showRemoveFromDoorDialog()
        }
    }

    /**
     * The dialog has a title and no message; confirming starts the removal and logs its analytics
     * event.
     */
    private fun showRemoveFromDoorDialog() {
        val builder = AlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.remove_me_dialog_title))
        builder.setPositiveButton(getString(R.string.remove_me_dialog_positive)) { _, _ ->
            removeFromDoor()
            analytics.trackEvent(PINPAD_DOOR_REMOVED)
        }
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        builder.create().show()
    }

    /**
     * Called on each user actions result, so listeners are replaced with ones holding the newest
     * model.
     */
    private fun bindLockDetails(model: LockDetailsUiModel) {
        doorName = model.name ?: ""
        viewBinding.lockNameTextView.text = model.name
        viewBinding.unlockNotesLayout.setOnClickListener {
            // Null notes are passed as "", so a model with no notes sends two empty strings.
            navigateToUnlockNotesUpdate(
                arguments?.getString(ARG_LOCK_ID)!!,
                model.notes?.unlock
                    ?: "",
                model.notes?.lock ?: ""
            )
        }
        viewBinding.lockNotesLayout.setOnClickListener {
            // Gets the same lock id and notes pair as the unlock notes screen, but opens the lock
            // notes destination.
            navigateToLockNotesUpdate(
                arguments?.getString(ARG_LOCK_ID)!!,
                model.notes?.unlock
                    ?: "",
                model.notes?.lock ?: ""
            )
        }
        viewBinding.lockLayout.show()

        // Fades lockLayout from its current alpha to 1.0 over 550 ms.
        ObjectAnimator.ofFloat(viewBinding.lockLayout, "alpha", 1.0f).apply {
            duration = 550
            start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The inflated binding is kept until onDestroyView clears it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ManagePinPadLockDetailsBinding.inflate(inflater).also {
        binding = it
    }.root

    private fun setupViews() {
        setBackClickListener()
        setupRefresh()
        // Shows the name passed in the arguments until loaded details replace it.
        setLockName(arguments?.getString(ARG_LOCK_NAME))
    }

    private fun setLockName(name: String?) {
        viewBinding.lockSerialNumberTitle.text = name
    }

    private fun setupRefresh() {
        viewBinding.swipeRefreshLayout.setOnRefreshListener { loadLockDetails() }
    }

    private fun setBackClickListener() {
        viewBinding.backButton.setOnClickListener { handleBackPress() }
    }

    /**
     * Enter and exit get separate instances with the same 550 ms duration and easing; with no
     * activity attached both stay null.
     */
    private fun setupTransitions() {
        enterTransition = if (activity != null) LockDetailsTransition().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        } else null
        exitTransition = if (activity != null) LockDetailsTransition().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        } else null
    }

    private fun removeFromDoor() {
        // Self removal is logged when the request starts, and again on completion in
        // onRemoveFromDoorStateChanged.
        removeFromDoorViewModel.removeCurrentUserFromDoor(arguments?.getString(ARG_LOCK_ID)!!)
        analytics.trackEvent(SELF_REMOVAL_FROM_LOCK_INITIATED)
    }

    private fun deleteLock() {
        deleteLockViewModel.deleteLock(arguments?.getString(ARG_LOCK_ID)!!)
    }

    /**
     * The id is passed as the door id, with the name shown on this screen.
     */
    private fun navigateToDoorNameUpdate(doorId: String, doorName: String) {
        val bundle = Bundle()
        bundle.putString(ARG_DOOR_ID, doorId)
        bundle.putString(ARG_DOOR_NAME, doorName)
        findNavController().navigateSafely(
            R.id.toManagePinPadLocksDoorNameUpdateFragment,
            bundle,
            null,
            null
        )
    }

    private fun navigateToLockNotesUpdate(
        lockId: String,
        unlockNotes: String,
        lockNotes: String
    ) {
        val bundle = Bundle()
        bundle.putString(ARG_LOCK_ID, lockId)
        bundle.putString(ARG_UNLOCK_NOTES, unlockNotes)
        bundle.putString(ARG_LOCK_NOTES, lockNotes)
        findNavController().navigateSafely(
            R.id.toManagePinPadLocksLockNotesUpdateFragment,
            bundle,
            null,
            null
        )
    }

    private fun navigateToUnlockNotesUpdate(
        lockId: String,
        unlockNotes: String,
        lockNotes: String
    ) {
        val bundle = Bundle()
        bundle.putString(ARG_LOCK_ID, lockId)
        bundle.putString(ARG_UNLOCK_NOTES, unlockNotes)
        bundle.putString(ARG_LOCK_NOTES, lockNotes)
        findNavController().navigateSafely(
            R.id.toManagePinPadLocksUnlockNotesUpdateFragment,
            bundle,
            null,
            null
        )
    }

    companion object {
        /**
         * Bundle keys shared between the incoming arguments and the bundles built for the update
         * screens.
         */
        private const val ARG_LOCK_ID = "arg_lock_id"
        private const val ARG_LOCK_NAME = "arg_lock_name"
        private const val ARG_DOOR_ID = "arg_door_id"
        private const val ARG_DOOR_NAME = "arg_door_name"
        private const val ARG_UNLOCK_NOTES = "arg_unlock_notes"
        private const val ARG_LOCK_NOTES = "arg_lock_notes"

        /**
         * Event names sent through analytics.trackEvent.
         */
        private const val LOCK_SETTINGS_SCREEN_LOADED = "lock_settings_screen_loaded"
        private const val SELF_REMOVAL_FROM_LOCK_INITIATED = "self_removal_from_lock_initiated"
        private const val SELF_REMOVAL_FROM_LOCK_CONFIRMED = "self_removal_from_lock_confirmed"
        private const val PINPAD_DOOR_REMOVED = "pinpad_door_removed"
    }
}
