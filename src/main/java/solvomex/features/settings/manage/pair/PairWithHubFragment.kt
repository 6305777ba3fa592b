/*
 * Lets the user pick an unpaired hub and pair it with the lock whose id arrives in the fragment
 * arguments. Unpaired hubs are loaded through GetUnpairedHubsViewModel and shown in the list, or
 * an empty state is shown instead. A tap on a hub saves its serial number in hubToPairId and asks
 * ManageHubPairViewModel to pair it. Pairing success starts the forced firmware check, and an
 * upgrade being triggered or not needed ends the flow, as does a HubFirmwareUpdateFailure.
 * hubToPairId is shared between these steps and is kept in the saved instance state.
 */
package solvomex.features.settings.manage.pair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PairWithHubBinding
import app.result.FeatureFailure as Failure
import app.hub.failures.HubFirmwareUpdateFailure
import fennezo.common.presentation.framework.UIState
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import solvomex.features.settings.manage.base.HubDetailsUiModel
import solvomex.features.settings.manage.base.ManageHubPairViewModel
import solvomex.features.settings.manage.hubs.adapters.HubListItem
import solvomex.features.settings.manage.hubs.adapters.HubPaddingUiModel

class PairWithHubFragment : BaseFragment() {

    private val getUnpairedHubsViewModel: GetUnpairedHubsViewModel by viewModel()
    private val manageHubPairViewModel: ManageHubPairViewModel by viewModel()
    private val hubFirmwareUpgradeViewModel: HubFirmwareUpgradeViewModel by viewModel()
    /**
     * Set by pairHub before the pairing request, kept across recreation, and read when pairing
     * succeeds; a success reaching this fragment without a prior pairHub call would throw.
     */
    private lateinit var hubToPairId: String
    private var _binding: PairWithHubBinding? = null

    /**
     * Each flag is true only when its argument equals 1; a missing key or a null arguments bundle
     * gives false.
     */
    private val isLockSplitPlate get() = arguments?.getInt("arg_is_lock_split_plate", 0) == 1
    private val isLockV5 get() = arguments?.getInt("arg_is_lock_v5", 0) == 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PairWithHubBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws until onCreateView inflates a new view, so no
        // callback may touch views between these two calls.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only once a hub has been chosen, because reading an uninitialized lateinit
        // property would throw.
        if (::hubToPairId.isInitialized) outState.putString("state_hub_to_pair_id", hubToPairId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadUnpairedHubs()
        analytics.trackEvent("pair_hub_screen_loaded")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the chosen hub before the observers below are registered, so a pairing success
        // delivered after recreation can still read it.
        savedInstanceState?.getString("state_hub_to_pair_id")?.let { hubToPairId = it }
        // All observers are registered in onCreate, and the failure stream of each of the three
        // view models goes to the same onFailureOccurred handler.
        observe(getUnpairedHubsViewModel.unpairedHubs, ::onHubsStateChanged)
        observe(getUnpairedHubsViewModel.failure, ::onFailureOccurred)
        observe(manageHubPairViewModel.state, ::onHubPairStateChanged)
        observe(manageHubPairViewModel.failure, ::onFailureOccurred)
        observe(hubFirmwareUpgradeViewModel.state, ::onHubFirmwareUpgradeStateChanged)
        observe(hubFirmwareUpgradeViewModel.failure, ::onFailureOccurred)
    }

    private val binding get() = _binding!!

    private fun setupViews() {
        setupContinueButton()
        setupAddHubButton()
        setupSwipeToRefresh()
        setupHubsRecyclerView()
    }

    private fun setupContinueButton() {
        binding.continueButton.setOnClickListener {
            // Leaves the screen as a back press would, without pairing any hub.
            handleBackPress()
        }
    }

    private fun setupHubsRecyclerView() {
        binding.recyclerViewHubs.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // serialNumber is forced non-null, so tapping a hub whose serial number is null
            // throws.
            adapter = PairWithHubAdapter { hubUiModel -> pairHub(hubUiModel.serialNumber!!) }
        }
    }

    private fun setupSwipeToRefresh() {
        binding.swipeRefresh.setOnRefreshListener { loadUnpairedHubs() }
    }

    private fun setupAddHubButton() {
        binding.addHubButton.setOnClickListener { navigateToHubInstallation() }
    }

    private fun navigateToHubInstallation() {
        navigateSafely(
            findNavController(),
            R.id.toHubInstallationFlow,
            Bundle().apply {
                // arg_lock_id must be present or this throws; the two getInt calls default to 0
                // and throw only if the arguments bundle itself is null.
                putString("arg_lock_id", arguments?.getString("arg_lock_id")!!)
                putInt("arg_is_lock_split_plate", arguments?.getInt("arg_is_lock_split_plate", 0)!!)
                putInt("arg_is_lock_v5", arguments?.getInt("arg_is_lock_v5", 0)!!)
            },
            null,
            null
        )
    }

    private fun onHubsStateChanged(state: UIState?) {
        // The refresh spinner stops for every state, including the ones ignored below, and a null
        // state throws at the next line.
        binding.swipeRefresh.isRefreshing = false
        when (val hubsState = state!!) {
            is UIState.Success -> {
                binding.progressBar.hide()
                // An unchecked cast: the data of a Success state is assumed to be a list of
                // HubDetailsUiModel.
                showHubs(hubsState.data as List<HubDetailsUiModel>)
            }

            is UIState.Empty -> {
                binding.progressBar.hide()
                showEmptyState()
            }

            else -> {}
        }
    }

    private fun pairHub(hubSerialNumber: String) {
        // Recorded before the request, so the success handler knows which hub to check for a
        // firmware upgrade.
        hubToPairId = hubSerialNumber
        manageHubPairViewModel.pairHub(hubSerialNumber, arguments?.getString("arg_lock_id")!!)
    }

    private fun onHubPairStateChanged(state: ManageHubPairViewModel.PairState?) {
        when (state) {
            is ManageHubPairViewModel.PairState.Success -> {
                // The lock id comes from the arguments again, so a success without arg_lock_id
                // throws here.
                hubFirmwareUpgradeViewModel.upgradeHubFirmwareIfForced(hubToPairId, arguments?.getString("arg_lock_id")!!)
            }

            else -> {}
        }
    }

    private fun onHubFirmwareUpgradeStateChanged(state: HubFirmwareUpgradeViewModel.UpgradeState?) {
        // Any other upgrade state is ignored and leaves the user on this screen.
        when (state) {
            is HubFirmwareUpgradeViewModel.UpgradeState.UpgradeTriggered,
            is HubFirmwareUpgradeViewModel.UpgradeState.NoUpgradeNeeded -> {
                finishPairingFlow()
            }

            else -> {}
        }
    }

    private fun showEmptyState() {
        binding.recyclerViewHubs.hide()
        binding.emptyStateLayout.show()
    }

    private fun showHubs(hubs: List<HubDetailsUiModel>) {
        binding.emptyStateLayout.hide()
        binding.recyclerViewHubs.show()
        // Hubs keep the order in which the view model delivered them.
        val items = mutableListOf<HubListItem>().apply {
            addAll(hubs)
            // Trailing padding item at the end of the list
            add(HubPaddingUiModel("hub-padding-id"))
        }
        (binding.recyclerViewHubs.adapter as PairWithHubAdapter).items = items
    }

    private fun loadUnpairedHubs() {
        getUnpairedHubsViewModel.loadData()
    }

    /**
     * A success snackbar is shown first, and then one exit is chosen. For example, with both
     * arg_is_lock_split_plate and arg_is_lock_v5 set to 1, the split plate branch wins and no
     * smart alerts dialog is shown.
     */
    private fun finishPairingFlow() {
        (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_hub_paired))

        if (isLockSplitPlate) {
            navigateToSplitPlate()
        } else if (isLockV5) {
            // Here the back press runs only from inside the lambda passed to
            // showSmartAlertsDialog, not right after the snackbar.
            showSmartAlertsDialog {
                handleBackPress()
            }
        } else {
            handleBackPress()
        }
    }

    private fun navigateToSplitPlate() {
        navigateSafely(
            findNavController(),
            R.id.toSplitPlate,
            Bundle().apply {
                putString("arg_lock_id", arguments?.getString("arg_lock_id")!!)
                // Passed as 1 so that the value matches the int-flag convention these arguments
                // use elsewhere in this screen.
                putInt("arg_should_show_door_open_alert_dialog", 1)
            },
            null,
            null
        )
    }

    /**
     * A firmware update failure still ends the flow as if pairing had fully succeeded. Every other
     * failure goes to the base handler, and then both loading indicators are reset so the user can
     * retry.
     */
    override fun onFailureOccurred(failure: Failure?) {
        when (failure) {
            is HubFirmwareUpdateFailure -> {
                finishPairingFlow()
            }
            else -> {
                super.onFailureOccurred(failure)
                binding.swipeRefresh.isRefreshing = false
                binding.progressBar.hide()
            }
        }
    }

    companion object
}
