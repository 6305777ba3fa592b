/*
 * Lets the installer pick which lock the newly registered hub should pair with, then moves on to
 * the next installation screen. The property list from propertiesViewModel fills a RecyclerView,
 * and tapping a lock row starts pairing through manageHubPairViewModel. A pair Success makes
 * hubFirmwareUpgradeViewModel check for a forced hub firmware upgrade. When that upgrade is
 * triggered, is not needed, or fails with HubFirmwareUpdateFailure, finishHubPairing navigates
 * either to the split-plate step or to the all-set-up screen. The chosen lock id and the two flags
 * are held in fields so that the later asynchronous callbacks can read them.
 */
package solvomex.features.installation.hubs.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.result.FeatureFailure as Failure
import com.google.android.material.snackbar.Snackbar
import app.binding.HubPairingWithLockBinding
import app.hub.failures.HubFirmwareUpdateFailure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.toInt as booleanToInt
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.properties.PropertyUiModel
import solvomex.features.settings.manage.base.ManageHubPairViewModel
import solvomex.features.settings.manage.locks.adapters.PropertyAdapter
import solvomex.features.settings.manage.locks.adapters.PropertyPaddingUiModel
import solvomex.features.settings.manage.locks.adapters.LockListItem

@Suppress("UnsafeCallOnNullableType")
class HubPairingWithLockFragment : BaseHubInstallationFragment() {

    /**
     * Obtained with sharedViewModel, so it comes from the host's scope and carries the hub
     * registration data from earlier installation steps; the other three view models belong to
     * this fragment.
     */
    private val hubInstallationViewModel: HubInstallationViewModel by sharedViewModel()
    private val propertiesViewModel: PropertiesViewModel by viewModel()
    private val manageHubPairViewModel: ManageHubPairViewModel by viewModel()
    private val hubFirmwareUpgradeViewModel: HubFirmwareUpgradeViewModel by viewModel()

    /**
     * Assigned in startPairingWithLock and kept across recreation; reading it earlier throws, so
     * the pair-success handler and navigateToSplitPlate depend on a pairing having started.
     */
    private lateinit var lockToPairId: String
    /**
     * Set in startPairingWithLock and read in finishHubPairing; unlike lockToPairId, this flag and
     * the door-open flag are not written to the saved state, so after recreation both fall back to
     * false.
     */
    private var shouldNavigateToSplitPlate: Boolean = false
    private var shouldShowDoorOpenAlertDialog: Boolean = false

    private var _binding: HubPairingWithLockBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private fun setupAddButton() {
        binding.backButton.setOnClickListener {
            showExitDialog()
        }
    }

    /**
     * Each lock row's action shows the pairing snackbar and starts pairing with that lock; the
     * callback's second argument is ignored.
     */
    private fun initializePropertyRecyclerView(): RecyclerView = binding.recyclerViewProperties.apply {
        layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        adapter = PropertyAdapter(
            lockDetailsAction = { lockId, _, lockUsesSplitPlate, shouldShowDoorOpenAlertDialog ->
                showPairingSnackbar()
                startPairingWithLock(lockId, lockUsesSplitPlate, shouldShowDoorOpenAlertDialog)
            }
        )
    }

    private fun setupContinueButton() {
        binding.skipButton.setOnClickListener {
            navigateToAllSetUpSuccessful()
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadProperties()
        }
    }

    private fun setupViews() {
        setupAddButton()
        setupSwipeRefresh()
        initializePropertyRecyclerView()
        setupContinueButton()
    }

    private fun loadProperties() {
        propertiesViewModel.loadData()
    }

    /**
     * The door-open flag goes into the bundle as an Int, converted from the Boolean stored at
     * pairing time.
     */
    private fun navigateToAllSetUpSuccessful() {
        navigateSafely(
            findNavController(),
            R.id.toAllSetUpSuccessfulFromPairing,
            Bundle().apply {
                putInt(
                    "arg_should_show_door_open_alert_dialog",
                    shouldShowDoorOpenAlertDialog.booleanToInt()
                )
            },
            null,
            null
        )
    }

    private fun navigateToSplitPlate() {
        navigateSafely(findNavController(), R.id.toSplitPlateFromPairing, Bundle().apply {
            putString("arg_lock_id", lockToPairId)
            // The split-plate screen always receives 0 for the door-open flag, whatever the
            // selected lock reported.
            putInt("arg_should_show_door_open_alert_dialog", 0)
        }, null, null)
    }

    /**
     * Both a triggered upgrade and no upgrade needed finish pairing; any other state, including
     * null, is ignored while the upgrade is still pending.
     */
    private fun onHubFirmwareUpgradeStateChanged(state: HubFirmwareUpgradeViewModel.UpgradeState?) {
        when (state) {
            is HubFirmwareUpgradeViewModel.UpgradeState.UpgradeTriggered,
            is HubFirmwareUpgradeViewModel.UpgradeState.NoUpgradeNeeded -> finishHubPairing()
            else -> Unit
        }
    }

    private fun onHubPairStateChanged(state: ManageHubPairViewModel.PairState?) {
        when (state) {
            is ManageHubPairViewModel.PairState.Success -> {
                analytics.trackEvent(event = "pair_hub_lock_completed")
                // The hub id is force-unwrapped, so pairing success throws if registration info or
                // its hubId is missing; lockToPairId must already be set by startPairingWithLock.
                hubFirmwareUpgradeViewModel.upgradeHubFirmwareIfForced(
                    hubId = hubInstallationViewModel.registrationData.hubRegistrationInfoUiModel?.hubId!!,
                    lockId = lockToPairId
                )
            }
            else -> Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onPropertiesStateChanged(state: UIState?) =
        binding.apply {
            swipeRefreshLayout.isRefreshing = false
            // A null state throws here; states other than Success and Empty only stop the refresh
            // spinner and leave the progress bar showing.
            when (state!!) {
                is UIState.Success -> {
                    progressBar.hide()
                    // The cast is unchecked, so the element type is not verified at this point.
                    showProperties((state as UIState.Success).data as List<PropertyUiModel>)
                }
                is UIState.Empty -> {
                    progressBar.hide()
                    showEmptyState()
                }
                else -> Unit
            }
        }

    /**
     * The fields are stored before pairHub is called, so the pair Success and the firmware-upgrade
     * handlers later read this lock's values.
     */
    private fun startPairingWithLock(
        lockId: String,
        navigateToSplitPlate: Boolean,
        shouldShowDoorOpenAlertDialog: Boolean
    ) {
        lockToPairId = lockId
        shouldNavigateToSplitPlate = navigateToSplitPlate
        this.shouldShowDoorOpenAlertDialog = shouldShowDoorOpenAlertDialog

        analytics.trackEvent(event = "pair_hub_lock_started")
        manageHubPairViewModel.pairHub(hubInstallationViewModel.registrationData.hubRegistrationInfoUiModel?.hubId!!, lockId)
    }

    private fun showEmptyState() = with(binding) {
        recyclerViewProperties.hide()
        emptyStateLayout.show()
    }

    private fun showPairingSnackbar() {
        Snackbar.make(
            binding.contentLayout,
            getString(R.string.snackbar_message_pairing_hub),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * The list shows and the empty state hides before new items are set.
     */
    private fun showProperties(properties: List<PropertyUiModel>) = with(binding) {
        recyclerViewProperties.show()
        emptyStateLayout.hide()
        (recyclerViewProperties.adapter as PropertyAdapter).items = (
            properties
                .toMutableList<LockListItem>()
                .apply {
                    // A padding item is appended after the properties, so three properties produce
                    // four adapter items.
                    add(PropertyPaddingUiModel(id = "property-padding-id"))
                }
        )
    }

    private fun finishHubPairing() {
        (activity as MainActivity?)?.showSuccessSnackbar(
            getString(R.string.snackbar_message_hub_paired)
        )

        // The split-plate flag, taken from the tapped lock's row, decides which screen follows the
        // success snackbar.
        if (shouldNavigateToSplitPlate) {
            navigateToSplitPlate()
        } else {
            navigateToAllSetUpSuccessful()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard skips saving when no lock has been chosen yet, because reading the lateinit
        // field would throw.
        if (::lockToPairId.isInitialized) outState.putString("state_lock_to_pair_id", lockToPairId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadProperties()
        analytics.trackEvent(event = "select_lock_to_pair")
    }

    /**
     * A hub firmware update failure does not block installation: pairing is treated as finished
     * and navigation goes ahead as on success.
     */
    override fun onFailureOccurred(failure: Failure?) {
        when (failure) {
            is HubFirmwareUpdateFailure -> finishHubPairing()
            else -> {
                super.onFailureOccurred(failure)
                // For other failures the base handling runs, and the refresh spinner is cleared so
                // a swipe refresh does not stay stuck.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lock id is restored before the observers are registered, so a pair Success handled
        // after recreation can still read it.
        savedInstanceState?.getString("state_lock_to_pair_id")?.let { lockToPairId = it }
        // Each of the three view models sends its failures to the same onFailureOccurred, which
        // tells firmware failures apart by type.
        observe(propertiesViewModel.state, ::onPropertiesStateChanged)
        observe(propertiesViewModel.failure, ::onFailureOccurred)
        observe(manageHubPairViewModel.state, ::onHubPairStateChanged)
        observe(manageHubPairViewModel.failure, ::onFailureOccurred)
        observe(hubFirmwareUpgradeViewModel.state, ::onHubFirmwareUpgradeStateChanged)
        observe(hubFirmwareUpgradeViewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the binding is cleared again in onDestroyView.
        _binding = HubPairingWithLockBinding.inflate(inflater)

        return binding.root
    }
}
