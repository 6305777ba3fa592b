package solvomex.features.settings.manage.base

import android.animation.ObjectAnimator
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionSet
import app.binding.ManageLockDetailsBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.framework.UIState
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import autounlock.AutoUnlockManager
import lockmodel.LockId
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.android.requestBlePermissions
import solvomex.SolvoMexApplication
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.addDividers
import solvomex.core.framework.extensions.toInt as booleanToInt
import solvomex.core.framework.extensions.copyToClipboard
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setDebouncedClickListener
import solvomex.core.framework.extensions.toUuid
import solvomex.core.framework.geofencer.Geofencer
import solvomex.core.framework.locationtracker.LocationUpdateManager
import solvomex.features.MainActivity
import solvomex.features.auth.AuthRepository
import solvomex.features.autounlock.AutoUnlockArgs
import solvomex.features.autounlock.AutoUnlockResourceProvider
import solvomex.features.keyowners.keyholders.initials
import solvomex.features.settings.manage.base.adapters.DetailsListItem
import solvomex.features.settings.manage.base.adapters.LockKeyholderAdapter
import solvomex.features.settings.manage.base.adapters.DetailsListAdapter as ManageLockDetailsAdapter
import solvomex.features.settings.manage.base.adapters.buildDetailsItems
import solvomex.features.settings.manage.base.adapters.createDetailsState
import solvomex.features.settings.manage.base.adapters.filterOutType
import solvomex.features.settings.manage.base.adapters.withSwitchChecked
import solvomex.features.settings.notifications.ManageNotificationsViewModel
import solvomex.features.settings.notifications.PropertyUiModel
import app.resources2.ResourceProvider
import app.rollout.FeatureGate
import utils.isNull

abstract class BaseManageLockDetailsFragment : BaseFragment() {

    private var _binding: ManageLockDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var autoUnlockManager: AutoUnlockManager? = null
    private val manageLockDetailsViewModel: ManageLockDetailsViewModel by viewModel()
    private val lockUserActionsViewModel: LockUserActionsViewModel by viewModel()
    private val deleteLockViewModel: DeleteLockViewModel by viewModel()
    private val removeFromDoorViewModel: RemoveFromDoorViewModel by viewModel()
    private val lockCapabilitiesViewModel: LockCapabilitiesUpdateViewModel by viewModel()
    private val manageNotificationsViewModel: ManageNotificationsViewModel by viewModel()
    private val authManager: AuthRepository by inject()
    private val deviceRepository: ResourceProvider by inject()
    private val autoUnlockResourceProvider: AutoUnlockResourceProvider by inject()
    private val notificationSettings: FeatureGate by inject()
    private val preferences: SharedPreferences by inject()

    /**
     * Placeholder values until the first successful loads replace them.
     */
    private var lockDetails: LockDetailsUiModel = LockDetailsUiModel()
    private var lockUserActions: LockUserActionsViewModel.LockUserActions = LockUserActionsViewModel.LockUserActions()
    private var properties: List<PropertyUiModel> = emptyList()
    private var selectedLock: PropertyUiModel.DoorUiModel.LockUiModel? = null


    /**
     * Open dialog to rename the lock.
     *
     * @param lockId The id of the lock to rename.
     * @param currentName Current name of the lock.
     */
    abstract fun openRenameDialog(lockId: String, currentName: String)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * To inflate the layout for this fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout params from the container are not applied.
        _binding = ManageLockDetailsBinding.inflate(inflater)
        return binding.root
    }

    /**
     * To setup views for this fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTransitions()
        loadLockDetails()
        // Runs alongside loadLockDetails with no ordering between them, which is why selectedLock
        // may be null when the details list is built.
        manageNotificationsViewModel.loadData()
        analytics.trackEvent("lock_settings_screen_loaded")
    }

    /**
     * Create observers for required view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so each fragment instance observes once rather than once per
        // recreated view.
        observe(manageLockDetailsViewModel.state, ::onLockDetailsStateChanged)
        observe(manageLockDetailsViewModel.failure, ::onFailureOccurred)
        observe(lockUserActionsViewModel.actionsLiveData, ::onLockUserActionsStateChanged)
        observe(removeFromDoorViewModel.events, ::onRemoveFromDoorStateChanged)
        observe(removeFromDoorViewModel.failure, ::onFailureOccurred)
        observe(deleteLockViewModel.state, ::onDeleteLockStateChanged)
        observe(deleteLockViewModel.failure, ::onFailureOccurred)
        observe(lockCapabilitiesViewModel.state, ::onLockCapabilitiesUpdateStateChanged)
        observe(lockCapabilitiesViewModel.failure, ::onFailureOccurred)
        observe(manageNotificationsViewModel.uiState, ::onNotificationSettingsChanged)
        observe(manageNotificationsViewModel.notificationUpdateState, ::onNotificationsSettingsUpdateStateChanged)
        observe(manageNotificationsViewModel.doorAlertUpdateState, ::onDoorAlertUpdateStateChanged)
        observe(manageNotificationsViewModel.failure, ::onFailureOccurred)
    }

    /**
     * To apply UiState of ViewStateModel from remote call of load lock details.
     */
    private fun onLockDetailsStateChanged(newState: UIState?) {
        // Stops the refresh spinner for every state, including non-success ones.
        binding.swipeRefreshLayout.isRefreshing = false
        // A null state throws here. Only Success is acted on, and every other state is ignored.
        when (val state = newState!!) {
            is UIState.Success -> {
                // Assumes a Success from this view model always carries a LockDetailsUiModel.
                lockDetails = state.data as LockDetailsUiModel
                val doors = mutableListOf<PropertyUiModel.DoorUiModel>()
                // Flattens properties to doors to locks so that the entry matching lockDetails.id
                // can be found at any depth.
                properties.forEach { doors.addAll(it.doors) }

                val locks = mutableListOf<PropertyUiModel.DoorUiModel.LockUiModel>()
                doors.forEach { locks.addAll(it.locks) }

                // selectedLock is found only in properties that the notification settings have
                // already delivered; if those arrive later, onNotificationSettingsChanged applies
                // the details again.
                selectedLock = locks.find { it.id == lockDetails.id }

                // Load Lock Actions only if Lock Details are loaded
                lockUserActionsViewModel.loadLockUserActions(arguments?.getString(LOCK_ID_KEY)!!)

                // Must run after lockDetails is assigned because it reads lockDetails.id.
                updateAutoUnlockState()
            }
            else -> {}
        }
    }

    /**
     * To apply UiState of the notification settings of the properties.
     */
    private fun onNotificationSettingsChanged(newState: UIState?) {
        // Empty hides the spinner but keeps the previously stored properties.
        when (val state = newState!!) {
            is UIState.Success -> {
                hide(binding.progressBar)
                // When these arrive after the lock details, the details are applied again, so the
                // list finds the selected lock and shows its notification rows.
                properties = state.data as List<PropertyUiModel>
                if (lockDetails.id != null) onLockDetailsStateChanged(UIState.Success(lockDetails))
            }
            is UIState.Empty -> hide(binding.progressBar)
            else -> {}
        }
    }

    /**
     * To apply lock actions to the views, such as delete and remove buttons and to update the details list
     */
    private fun onLockUserActionsStateChanged(actions: LockUserActionsViewModel.LockUserActions?) {
        // The whole screen (toolbar, keyholders, details list, buttons) is drawn only here.
        // Actions are requested only after lockDetails is assigned, so bindLockDetails always sees
        // loaded details.
        lockUserActions = actions!!

        hide(binding.progressBar)

        setupToolbar(lockDetails.name)
        bindLockDetails(lockDetails)
        updateDetailsList()
        // Exactly one of delete or remove-self is shown, depending on canDelete.
        when {
            actions.canDelete -> showDeleteButton()
            else -> showRemoveButton()
        }
        when (actions.canCalibrate) {
            true -> show(binding.calibrateButton)
            else -> hide(binding.calibrateButton)
        }

        // Must stay after the canCalibrate check. V0 hardware hides the calibrate button even when
        // canCalibrate is true.
        if (hasV0Hardware()) {
            hideCalibrateButton()
        }
    }

    /**
     * Update the details list with corresponding data
     */
    private fun updateDetailsList() {
        val detailsAdapter = (binding.detailsRecyclerView.adapter as ManageLockDetailsAdapter)
        // Built from the current lockDetails, selectedLock and lockUserActions, so all three must
        // be set before this runs.
        val state = LockDetailsData(lockDetails, selectedLock, lockUserActions).createDetailsState()
        val items = state.buildDetailsItems(
            authUserPhoneNumber = authManager.retrieveAuthenticatedUserPhoneNumber(),
            remoteConfigManager = notificationSettings,
            resourceProvider = deviceRepository,
            autoUnlockManager = autoUnlockManager,
            autoUnlockResourceProvider = autoUnlockResourceProvider,
            analytics = analytics
        )

        detailsAdapter.submitList(items)
    }

    /**
     * Bind details from [LockDetailsUiModel] to the UI.
     */
    private fun bindLockDetails(lock: LockDetailsUiModel) {
        binding.calibrateButton.setOnClickListener {
            // The click throws if the lock id or serial number is missing. The lock counts as
            // paired with a hub whenever connectedHub is non-null.
            openCalibrationFlow(lock.id!!, lock.serialNumber!!, !lock.connectedHub.isNull())
        }
        val keyholders = lock.keyholders
        if (keyholders.isNullOrEmpty()) {
            hide(binding.keyholdersLayout)
        } else {
            showKeyholders(keyholders)
            hide(binding.seeAllLabel)

            binding.seeAllLabel.setOnClickListener { openKeyholders() }

            show(binding.keyholdersLayout)
        }

        // Lock Layout
        show(binding.lockLayout)

        // Animate the change
        ObjectAnimator.ofFloat(binding.lockLayout, "alpha", 1f).apply {
            duration = 550
            start()
        }
    }

    /**
     * Handle the lock/unlock notification update state from remote call.
     */
    private fun onNotificationsSettingsUpdateStateChanged(newState: ManageNotificationsViewModel.NotificationUpdateState?) {
        when (val state = newState!!) {
            is ManageNotificationsViewModel.NotificationUpdateState.Success -> {
                showStringResource(R.string.snackbar_message_preference_updated)
                when (state.notificationPreference.enabled) {
                    true -> analytics.trackEvent("door_notifications_toggled_on")
                    false -> analytics.trackEvent("door_notifications_toggled_off")
                }
            }
            is ManageNotificationsViewModel.NotificationUpdateState.Failure -> {
                // Undoes the optimistic flip made in handleToggleItem by setting the switch to the
                // inverse of the value the failed update carries.
                updateDetailsItem(
                    type = DetailsListItem.Type.LOCK_UNLOCK_NOTIFICATION,
                    enabled = !state.notificationPreference.enabled
                )
            }
        }
    }

    /**
     * Handle the door alert update state from remote call.
     */
    private fun onDoorAlertUpdateStateChanged(newState: ManageNotificationsViewModel.DoorAlertUpdateState?) {
        when (val state = newState!!) {
            is ManageNotificationsViewModel.DoorAlertUpdateState.Success -> {
                showStringResource(R.string.snackbar_message_preference_updated)
            }
            is ManageNotificationsViewModel.DoorAlertUpdateState.Failure -> {
                updateDetailsItem(
                    type = DetailsListItem.Type.DOOR_ALERT_NOTIFICATION,
                    enabled = !state.doorAlertPreference.enabled
                )
            }
        }
    }

    /**
     * To apply the lock capabilities update state from remote call.
     */
    private fun onLockCapabilitiesUpdateStateChanged(newState: LockCapabilitiesUpdateViewModel.UpdateState?) {
        // The door status switch is not flipped when tapped. It moves only here, to
        // state.isEnabled, on both success and failure.
        when (val state = newState!!) {
            is LockCapabilitiesUpdateViewModel.UpdateState.Success -> {
                showPreferenceUpdatedSnackbar()
                updateDetailsItem(
                    type = DetailsListItem.Type.DOOR_STATUS,
                    enabled = state.enabled
                )
            }
            is LockCapabilitiesUpdateViewModel.UpdateState.Failure -> {
                updateDetailsItem(
                    type = DetailsListItem.Type.DOOR_STATUS,
                    enabled = state.enabled
                )
            }
        }
    }

    /**
     * To apply the remove from door state from remote call.
     */
    private fun onRemoveFromDoorStateChanged(state: RemoveFromDoorViewModel.ViewEvent?) {
        when (state!!) {
            is RemoveFromDoorViewModel.ViewEvent.Completed -> {
                hide(binding.progressBar)
                showStringResource(R.string.snackbar_message_removed_from_lock)
                analytics.trackEvent("self_removal_from_lock_confirmed")
                // Leaves the screen once removal completes. All other states are ignored.
                handleBackPress()
            }
            else -> {}
        }
    }

    /**
     * To apply the delete lock state from remote call.
     */
    private fun onDeleteLockStateChanged(state: DeleteLockViewModel.DeleteLockState?) {
        when (state!!) {
            is DeleteLockViewModel.DeleteLockState.Deleted -> {
                hide(binding.progressBar)
                showStringResource(R.string.snackbar_message_lock_deleted)
                handleBackPress()
            }
            else -> {}
        }
    }

    /**
     * Whenever and error occurs
     */
    override fun onFailureOccurred(failure: Failure?) {
        // Clears both spinners so a failed load or refresh does not leave either one running.
        super.onFailureOccurred(failure)
        hide(binding.progressBar)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Show the keyholders on the recycler view
     */
    private fun showKeyholders(keyholders: List<KeyholderUiModel>) {
        (binding.keyholdersRecyclerView.adapter as LockKeyholderAdapter).items = keyholders
    }

    /**
     * Hide calibrate button.
     */
    private fun hideCalibrateButton() {
        hide(binding.calibrateButton)
    }

    /**
     * Show [dialog] to show a user remove themselves from a lock.
     */
    private fun showRemoveMeDialog() {
        val builder = AlertDialogBuilder(requireContext())
        with(builder) {
            setTitle(getString(R.string.remove_me_dialog_title))
            setPositiveButton(getString(R.string.remove_me_dialog_positive)) { _, _ ->
                removeSelfFromLock()
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            create()
        }.show()
    }

    /**
     * Request for the current user to be removed from the lock
     */
    private fun removeSelfFromLock() {
        val lockId = arguments?.getString(LOCK_ID_KEY)
        removeFromDoorViewModel.removeCurrentUserFromDoor(lockId!!)
        analytics.trackEvent("self_removal_from_lock_initiated")
    }

    /**
     * Show [dialog] to delete lock.
     */
    private fun showDeleteLockDialog() {
        val builder = AlertDialogBuilder(requireContext())
        with(builder) {
            setTitle(getString(R.string.delete_lock_dialog_title))
            setMessage(getString(R.string.delete_lock_dialog_message))
            setPositiveButton(getString(R.string.delete_lock_dialog_positive)) { _, _ ->
                deleteLock()
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            create()
        }.show()
    }

    /**
     * Trigger delete lock
     */
    private fun deleteLock() {
        val lockId = arguments?.getString(LOCK_ID_KEY)
        // Delete takes a typed lock id parsed from the argument string, while remove-self takes
        // the raw string.
        deleteLockViewModel.deleteLock(LockId(lockId!!.toUuid()))
    }

    /**
     * Update auto-unlock settings
     */
    private fun updateAutoUnlockState() {
        // With no lock id, neither the helper nor the stored flag is touched.
        val lockId = lockDetails.id ?: return

        // Created once per fragment instance and initialised with the first lock id seen. Later
        // loads reuse it.
        if (autoUnlockManager == null) {
            autoUnlockManager = AutoUnlockManager.getInstance().initialize(preferences, lockId)
        }

        val autoUnlockEnabled = autoUnlockManager!!.canAutoUnlock(requireContext(), Geofencer.getInstance(), lockId)

        if (autoUnlockEnabled) {
            // Restarted on every successful details load while auto-unlock is allowed, including
            // pull-to-refresh.
            LocationUpdateManager.startLocationUpdates(requireContext().applicationContext)

            // Request the permissions if they are not granted yet
            val client = SolvoMexApplication.rxBleClient
            if (!client.isScanRuntimePermissionGranted) {
                requestBlePermissions(client)
            }
        }

        // Rewritten on every successful load, so the flag always matches the latest canAutoUnlock
        // result. disableAutoUnlock writes false as well.
        val canRestartTracking = autoUnlockEnabled
        preferences.edit().putBoolean("AutoUnlockCanRestartTracking", canRestartTracking).apply()
    }

    /**
     * Disable auto-unlock by deleting historical auto-unlock info, and removing tracking geofences.
     */
    private fun disableAutoUnlock() {
        // Remove auto-unlock tracking geofence
        Geofencer.getInstance().getGeofence(lockDetails.id!!)?.let { geofence ->
            Geofencer.getInstance().removeGeofence(geofence.id) {
                // Delete auto-mode data
                AutoUnlockManager.getInstance().clearAutoUnlock(lockDetails.id!!)
                // Stops location updates for the whole application context, not just this lock.
                LocationUpdateManager.removeLocationUpdates(requireContext().applicationContext)
                preferences.edit().putBoolean("AutoUnlockCanRestartTracking", false).apply()

                analytics.trackEvent("auto_unlock_toggled_off")

                // Remove current zone item
                val adapter = (binding.detailsRecyclerView.adapter as ManageLockDetailsAdapter)
                // Submitted twice: first without the current-zone row, then the same filtered list
                // with the enable switch unchecked. The second list is the final state.
                val filteredItems = adapter.currentList.filterOutType(DetailsListItem.Type.AUTO_UNLOCK_CURRENT_ZONE)
                adapter.submitList(filteredItems)

                // Disable auto-unlock toggle
                val disabledAutoUnlockItems = filteredItems
                    .withSwitchChecked(DetailsListItem.Type.AUTO_UNLOCK_ENABLE, checked = false)
                adapter.submitList(disabledAutoUnlockItems)
            }
        }
    }

    /**
     * Handle toggle item interaction
     */
    private fun handleToggleItem(item: DetailsListItem.SwitchActionItem) {
        // switched is the position before the tap. When off, the setup flow opens. When on, the
        // user is asked to confirm removal. The switch itself is not changed here.
        when (item.type) {
            DetailsListItem.Type.AUTO_UNLOCK_ENABLE -> {
                when {
                    !item.switched -> navigateToAutoUnlock()
                    else -> showAutoUnlockRemoveDialog()
                }
            }
            DetailsListItem.Type.DOOR_STATUS -> {
                // The bolt-position capability is sent as absent and door-position sensing as on;
                // bolt-position sensing and the switch take the inverse of its current position.
                lockCapabilitiesViewModel.updateLockCapabilities(
                    lockId = lockDetails.id!!,
                    boltPositionCapabilityAvailable = false,
                    isBoltPositionEnabled = !item.switched,
                    isDoorPositionEnabled = true,
                    isBoltPositionSwitchEnabled = !item.switched
                )
            }
            DetailsListItem.Type.LOCK_UNLOCK_NOTIFICATION -> {
                // Optimistic update: the switch moves before the request finishes and is reverted
                // on failure. The id sent is the door id of selectedLock, not the lock id.
                val newState = !item.switched
                manageNotificationsViewModel.updateNotification(
                    doorId = selectedLock!!.doorId!!,
                    enabled = newState
                )
                updateDetailsItem(type = DetailsListItem.Type.LOCK_UNLOCK_NOTIFICATION, enabled = newState)
            }
            DetailsListItem.Type.DOOR_ALERT_NOTIFICATION -> {
                val newState = !item.switched
                manageNotificationsViewModel.updateDoorAlert(
                    doorId = selectedLock!!.doorId!!,
                    enabled = newState
                )
                updateDetailsItem(type = DetailsListItem.Type.DOOR_ALERT_NOTIFICATION, enabled = newState)
            }
            else -> return // no-op
        }
    }

    /**
     * Show [AlertDialog] to notify user about removal of Auto-Unlock. The negative action
     * disables auto-unlock.
     */
    private fun showAutoUnlockRemoveDialog() {
        val builder = AlertDialogBuilder(requireContext())
        with(builder) {
            setTitle(getString(R.string.auto_unlock_geofence_remove_alert_title))
            setMessage(getString(R.string.auto_unlock_geofence_remove_alert_message))
            // The positive button does nothing and auto-unlock stays on. Only the negative button
            // disables it.
            setPositiveButton(getString(R.string.auto_unlock_geofence_remove_alert_positive_cta)) { _, _ -> }
            setNegativeButton(getString(R.string.auto_unlock_geofence_remove_alert_negative_cta)) { _, _ ->
                disableAutoUnlock()
            }
            create()
        }.show()
    }

    /**
     * Update specific items on our details list
     */
    private fun updateDetailsItem(type: DetailsListItem.Type, enabled: Boolean) {
        val detailsAdapter = (binding.detailsRecyclerView.adapter as ManageLockDetailsAdapter)
        // withSwitchChecked returns a new list with only the matching type's switch changed, and
        // submitList diffs it against the shown one.
        val statusItems = detailsAdapter.currentList.withSwitchChecked(type, enabled)
        detailsAdapter.submitList(statusItems)
    }

    /**
     * Show [snackbar] to notify user about any updates.
     */
    private fun showPreferenceUpdatedSnackbar() {
        (activity as MainActivity?)?.showSuccessSnackbar(
            getString(R.string.snackbar_message_preference_updated)
        )
    }

    /**
     * To setup details recycler view
     */
    private fun setupDetailsRecyclerView() {
        val recyclerView = binding.detailsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = ManageLockDetailsAdapter(::onDetailsItemClick)
        recyclerView.addDividers()
    }

    /**
     * Handle the current detail item that is clicked
     */
    private fun onDetailsItemClick(item: DetailsListItem) {
        // Item kinds not listed here are not clickable.
        when (item) {
            is DetailsListItem.CopyActionItem -> handleInfoItem(item)
            is DetailsListItem.EditActionItem -> handleActionItem(item)
            is DetailsListItem.SwitchActionItem -> handleToggleItem(item)
            is DetailsListItem.ImageActionItem -> handleAutoUnlockItem(item)
            else -> return
        }
    }

    /**
     * Handle auto-unlock item events
     *
     * @param item currently only [DetailsListItem.Type.AUTO_UNLOCK_CURRENT_ZONE] is clickable
     */
    private fun handleAutoUnlockItem(item: DetailsListItem.ImageActionItem) {
        when (item.type) {
            DetailsListItem.Type.AUTO_UNLOCK_CURRENT_ZONE -> navigateToAutoUnlock()
            else -> return
        }
    }

    /**
     * To handle info item events
     *
     * @param item currently only [DetailsListItem.Type.SERIAL_NUMBER] and [DetailsListItem.Type.FIRMWARE] are clickable
     */
    private fun handleInfoItem(item: DetailsListItem.CopyActionItem) {
        when (item.type) {
            DetailsListItem.Type.SERIAL_NUMBER,
            DetailsListItem.Type.FIRMWARE -> requireView().copyToClipboard(item.value, R.drawable.snack_background)
            else -> return
        }
    }

    /**
     * Handle action item events
     *
     * @param item currently only firmware, rename and hub items are clickable
     */
    private fun handleActionItem(item: DetailsListItem.EditActionItem) {
        when (item.type) {
            DetailsListItem.Type.FIRMWARE -> {
                openFirmwareUpgrade(
                    lockId = lockDetails.id,
                    serialNumber = lockDetails.serialNumber,
                    firmwareVersion = lockDetails.firmwareVersion,
                    availableFirmwareVersion = lockDetails.availableFirmwareVersion
                )
            }
            DetailsListItem.Type.NAME -> {
                // Rename only when the row shows its action. The id comes from the fragment
                // arguments, not from lockDetails.
                if (item.actionVisible) {
                    val lockId = arguments?.getString(LOCK_ID_KEY)
                    openRenameDialog(lockId!!, item.value)
                }
            }
            DetailsListItem.Type.HUB -> {
                // A null split-plate flag or null hardware both become false.
                openPairWithHub(lockDetails.id!!, lockDetails.isSplitPlate ?: false, lockDetails.hardware?.isGL05() == true)
            }
            DetailsListItem.Type.HUB_CONNECTED -> {
                val hub = lockDetails.connectedHub
                // A missing hub passes null id and serial into the bundle.
                openManageHubDetails(hub?.id, hub?.serialNumber)
            }
            else -> return
        }
    }

    /**
     * Show delete button if user can delete lock
     */
    private fun showDeleteButton() {
        hide(binding.removeButton)
        show(binding.deleteLockButton)
        binding.deleteLockButton.setOnClickListener {
            showDeleteLockDialog()
        }
    }

    /**
     * Only show remove button if user can show remove button
     */
    private fun showRemoveButton() {
        hide(binding.deleteLockButton)
        show(binding.removeButton)
        binding.removeButton.setOnClickListener {
            showRemoveMeDialog()
        }
    }

    /**
     * To setup swipe refresh layout status
     */
    private fun setupRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Refresh views
            loadLockDetails()
        }
    }

    /**
     * Set up required view in this screen.
     */
    private fun setupViews() {
        setupRefresh()
        // The title starts from the argument name and is replaced by lockDetails.name once the
        // actions arrive.
        setupToolbar(arguments?.getString(LOCK_NAME_KEY))
        setupDetailsRecyclerView()
        setupKeyholderRecyclerView()
    }

    /**
     * If the lock's hardware is v0, return true, otherwise false.
     */
    private fun hasV0Hardware(): Boolean {
        return lockDetails.hardware?.isV0() ?: false
    }

    /**
     * Load current lock details from bundle
     */
    private fun loadLockDetails() {
        val lockId = arguments?.getString(LOCK_ID_KEY)
        manageLockDetailsViewModel.loadData(lockId!!)
    }

    /**
     * Set up required stuffs to view keyholder data.
     */
    private fun setupKeyholderRecyclerView() {
        binding.keyholdersRecyclerView.run {
            // Nested scrolling is off so the keyholder list scrolls with the outer layout instead
            // of on its own.
            setNestedScrollingEnabled(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // An item without an id stands for the invite entry rather than a real keyholder.
            adapter = LockKeyholderAdapter { keyholder, _, _, _, _, _ ->
                if (keyholder.id.isNullOrEmpty()) {
                    // Item without id opens the invite flow
                    openInviteFlow()
                } else {
                    // User tap on actual keyholder item
                    openKeyholderDetails(keyholder)
                }
            }
        }
    }

    /**
     * Setup toolbar with title and back button.
     */
    private fun setupToolbar(title: String?) {
        binding.lockSerialNumberTitle.text = title
        // Debounced by 500 ms so rapid taps trigger one back navigation.
        binding.back.setDebouncedClickListener(500L) { handleBackPress() }
    }

    /**
     * Set custom enter/exit transition animation for this fragment.
     */
    private fun setupTransitions() {
        // Transitions are set only while attached to an activity; otherwise they are set to null.
        enterTransition = activity?.let {
            LockDetailsTransition().apply {
                duration = 550
                interpolator = AccelerateDecelerateInterpolator()
            }
        }
        exitTransition = activity?.let {
            LockDetailsTransition().apply {
                duration = 550
                interpolator = AccelerateDecelerateInterpolator()
            }
        }
    }

    /**
     * Open calibration flow.
     */
    private fun openCalibrationFlow(lockId: String, serialNumber: String, isPairedWithHub: Boolean) {
        val bundle = Bundle().apply {
            putString("arg_lock_id", lockId)
            putString("arg_lock_serial_number", serialNumber)
            // Skip-hub-installation is always sent as 1, whatever the hub state.
            putInt("arg_should_skip_hub_installation", 1)
            putInt("arg_is_lock_paired_with_hub", isPairedWithHub.booleanToInt())
        }

        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        navigateSafely(findNavController(), R.id.toLockCalibrationFlow, bundle, navOptions, null)
    }

    /**
     * Open invite flow. Only to be opened from keyholder recyclerview item click.
     */
    private fun openInviteFlow() {
        val bundle = Bundle().apply {
            val lockId = arguments?.getString(LOCK_ID_KEY)
            putString("arg_door_id", lockId!!)
        }
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        navigateSafely(findNavController(), R.id.invite_flow_navigation, bundle, navOptions, null)
    }

    /**
     * To open firmware upgrade screen
     *
     * @param lockId The ID of the lock
     * @param serialNumber The serial number of the lock
     * @param firmwareVersion current firmware version of the lock.
     * @param availableFirmwareVersion available firmware version of the lock.
     */
    private fun openFirmwareUpgrade(
        lockId: String?,
        serialNumber: String?,
        firmwareVersion: String?,
        availableFirmwareVersion: String?
    ) {
        val bundle = Bundle().apply {
            putString("arg_lock_id", lockId)
            putString("arg_lock_serial_number", serialNumber)
            // Missing firmware versions are sent as empty strings, while the id and serial may be
            // sent as null.
            putString("arg_lock_firmware_version", firmwareVersion ?: "")
            putString("arg_lock_available_firmware_version", availableFirmwareVersion ?: "")
        }

        // Shares the back button with the next screen under the transition name "back".
        val extras = FragmentNavigatorExtras(
            binding.back to "back"
        )

        navigateSafely(findNavController(), R.id.toLockFirmwareUpgradeFragment, bundle, null, extras)
    }

    /**
     * Open keyholder details.
     */
    private fun openKeyholderDetails(keyholder: KeyholderUiModel) {
        val bundle = Bundle().apply {
            putString("arg_keyholder_id", keyholder.id)
            putString("arg_keyholder_full_name", keyholder.fullName)
            putString("arg_keyholder_initials", keyholder.fullName?.initials())
            putString("arg_keyholder_picture_url", keyholder.pictureUrl)
        }
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        navigateSafely(findNavController(), R.id.toKeyholdersFlow, bundle, navOptions, null)
    }

    /**
     * Open all keyholders.
     */
    private fun openKeyholders() {
        val bundle = Bundle().apply {
            // Sent as an Int flag rather than a Boolean.
            putInt("arg_keyholder_list", 1)
        }
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        navigateSafely(findNavController(), R.id.toKeyholdersFlow, bundle, navOptions, null)
    }

    /**
     * Open auto-unlock set up flow
     */
    private fun navigateToAutoUnlock() {
        // Throws if the lock id or serial number has not been loaded.
        val bundle = AutoUnlockArgs.Builder(lockDetails.id!!, lockDetails.serialNumber!!).build().toBundle()
        navigateSafely(findNavController(), R.id.auto_unlock_navigation, bundle, null, null)
    }

    /**
     * Open add hub details bottom sheet for the pressed hub
     */
    private fun openManageHubDetails(hubId: String?, serialNumber: String?) {
        val bundle = Bundle().apply {
            putString("arg_hub_id", hubId)
            putString("arg_hub_serial_number", serialNumber)
        }
        val extras = FragmentNavigatorExtras(
            binding.back to "back"
        )
        navigateSafely(findNavController(), R.id.toManageHubsDetailsFromLockDetails, bundle, null, extras)
    }

    /**
     * Open the pair with hub fragment view.
     * @param isSplitPlate
     * @param isV5 - is a V5 lock
     */
    private fun openPairWithHub(lockId: String, isSplitPlate: Boolean, isV5: Boolean) {
        val bundle = Bundle().apply {
            putString("arg_lock_id", lockId)
            putInt("arg_is_lock_split_plate", isSplitPlate.booleanToInt())
            putInt("arg_is_lock_v5", isV5.booleanToInt())
        }

        navigateSafely(findNavController(), R.id.toPairWithHubFragment, bundle, null, null)
    }

    /**
     * Transition set used for the enter and exit animation of this fragment.
     */
    class LockDetailsTransition : TransitionSet() {
        init {
            // Child transitions run at the same time rather than one after another.
            ordering = ORDERING_TOGETHER
            addTransition(androidx.transition.ChangeBounds())
            addTransition(androidx.transition.ChangeTransform()).addTransition(androidx.transition.ChangeImageTransform())
        }
    }

    companion object {
        /**
         * The same "arg_lock_id" key is also written literally into bundles sent to other
         * destinations.
         */
        private const val LOCK_ID_KEY = "arg_lock_id"
        private const val LOCK_NAME_KEY = "arg_lock_name"
    }
}
