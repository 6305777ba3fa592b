/*
 * Shows a refreshable list of properties, and when the user taps a lock in that list it pairs the
 * lock with the hub named in the fragment arguments. It then runs a forced hub firmware upgrade if
 * one is needed, and finally closes the flow. The three view models are observed from onCreate. A
 * tap stores the lock id and two flags, then asks the pair view model to pair. A pair success
 * starts the firmware check, and either upgrade outcome or a firmware failure ends in
 * finishPairingFlow. The chosen lock id is kept across recreation through the saved state bundle.
 */
package solvomex.features.settings.manage.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import app.result.FeatureFailure as Failure
import app.binding.ManageHubPairBinding
import app.hub.failures.HubFirmwareUpdateFailure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.properties.PropertyUiModel
import solvomex.features.settings.manage.locks.adapters.LockListItem
import solvomex.features.settings.manage.locks.adapters.PropertyAdapter
import solvomex.features.settings.manage.locks.adapters.PropertyPaddingUiModel

open class BaseManageHubPairFragment : BaseFragment() {

    private val propertiesViewModel: PropertiesViewModel by viewModel()
    private val manageHubPairViewModel: ManageHubPairViewModel by viewModel()
    private val hubFirmwareUpgradeViewModel: HubFirmwareUpgradeViewModel by viewModel()

    private var binding: ManageHubPairBinding? = null
    /**
     * Throws if read while binding is null, that is before onCreateView or after onDestroyView, so
     * every handler that touches views relies on a live view.
     */
    private val requireBinding: ManageHubPairBinding get() = binding!!

    private lateinit var lockToPairId: String

    /**
     * Set on each lock tap by startPairing and read only by finishPairingFlow, where this flag
     * takes priority over showFinishAlert.
     */
    private var shouldShowDoorOpenAlert = false
    private var showFinishAlert = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ManageHubPairBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews installs the PropertyAdapter before refreshProperties asks for data, because
        // showProperties casts the recycler's adapter to PropertyAdapter.
        setupViews()
        setupTransitions()
        refreshProperties()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any requireBinding access throws until the view is created again.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because reading a lateinit before startPairing has assigned it
        // throws UninitializedPropertyAccessException.
        if (::lockToPairId.isInitialized) outState.putString("state_lock_to_pair_id", lockToPairId)
    }

    override fun onFailureOccurred(failure: Failure?) {
        when (failure) {
            is HubFirmwareUpdateFailure -> {
                // A firmware update failure is handled like a finished pairing and closes the
                // flow; every other failure type goes to the base handler.
                finishPairingFlow()
            }
            else -> super.onFailureOccurred(failure)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lock id is restored before the observers are registered, so onHubPairStateChanged
        // can read it if a success arrives after recreation.
        savedInstanceState?.getString("state_lock_to_pair_id")?.let { lockToPairId = it }
        observe(propertiesViewModel.state, ::onPropertiesStateChanged)
        observe(propertiesViewModel.failure, ::onFailureOccurred)
        observe(manageHubPairViewModel.state, ::onHubPairStateChanged)
        observe(manageHubPairViewModel.failure, ::onFailureOccurred)
        observe(hubFirmwareUpgradeViewModel.state, ::onHubFirmwareUpgradeStateChanged)
        observe(hubFirmwareUpgradeViewModel.failure, ::onFailureOccurred)
    }

    private fun setupViews() {
        with(requireBinding) {
            backButton.setOnClickListener {
                handleBackPress()
            }
        }
        bindSerialNumber()
        setupSwipeRefresh()
        setupPropertyRecycler()
    }

    private fun setupSwipeRefresh() {
        with(requireBinding) {
            swipeRefreshLayout.setOnRefreshListener {
                refreshProperties()
            }
        }
    }

    private fun bindSerialNumber() {
        with(requireBinding) {
            header.text = arguments?.getString("arg_hub_serial_number")
        }
    }

    private fun refreshProperties() {
        propertiesViewModel.loadData()
    }

    private fun setupPropertyRecycler() {
        requireBinding.recyclerViewProperties.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter callback passes four values; the second is ignored, and the lock id plus
            // both alert flags are forwarded.
            adapter = PropertyAdapter(
                { lockId, _, shouldShowDoorOpenAlert, showFinishAlert ->
                    startPairing(lockId, shouldShowDoorOpenAlert, showFinishAlert)
                }
            )
        }
    }

    private fun onPropertiesStateChanged(uiState: UIState?) {
        // The refresh spinner is stopped for every state, including states that fall through to
        // the else branch below.
        requireBinding.swipeRefreshLayout.isRefreshing = false
        // A null state throws here rather than being ignored.
        when (val state = uiState!!) {
            is UIState.Success -> {
                hide(requireBinding.progressBar)
                // Unchecked cast: Success data for this view model is expected to be a list of
                // PropertyUiModel.
                showProperties(state.data as List<PropertyUiModel>)
            }
            is UIState.Empty -> {
                hide(requireBinding.progressBar)
                showEmptyState()
            }
            else -> Unit
        }
    }

    private fun onHubPairStateChanged(pairState: ManageHubPairViewModel.PairState?) {
        when (pairState) {
            is ManageHubPairViewModel.PairState.Success -> {
                // The hub id argument must be present or !! throws; lockToPairId is the value
                // stored by the last startPairing call.
                hubFirmwareUpgradeViewModel.upgradeHubFirmwareIfForced(
                    arguments?.getString("arg_hub_id")!!,
                    lockToPairId
                )
            }
            else -> Unit
        }
    }

    private fun onHubFirmwareUpgradeStateChanged(upgradeState: HubFirmwareUpgradeViewModel.UpgradeState?) {
        when (upgradeState) {
            is HubFirmwareUpgradeViewModel.UpgradeState.UpgradeTriggered -> finishPairingFlow()
            is HubFirmwareUpgradeViewModel.UpgradeState.NoUpgradeNeeded -> finishPairingFlow()
            else -> Unit
        }
    }

    private fun startPairing(
        lockToPairId: String,
        shouldShowDoorOpenAlert: Boolean,
        showFinishAlert: Boolean
    ) {
        // Stored before pairing starts, and kept across recreation, because the success handler
        // reads lockToPairId, which is lateinit and throws if pairing succeeds before any lock was
        // picked. finishPairingFlow reads the two flags.
        this.lockToPairId = lockToPairId
        this.shouldShowDoorOpenAlert = shouldShowDoorOpenAlert
        this.showFinishAlert = showFinishAlert
        // Uses the same hub id argument as the firmware step, so both calls act on one hub.
        manageHubPairViewModel.pairHub(arguments?.getString("arg_hub_id")!!, lockToPairId)
    }

    private fun finishPairingFlow() {
        (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_hub_paired))
        // Example: if both flags are true, only the split plate screen opens. If the door flag is
        // false and the finish flag is true, the dialog opens and handleBackPress runs from its
        // callback. If both are false, handleBackPress runs at once.
        when {
            shouldShowDoorOpenAlert -> navigateToSplitPlate()
            showFinishAlert -> showSmartAlertsDialog { handleBackPress() }
            else -> handleBackPress()
        }
    }

    private fun navigateToSplitPlate() {
        val bundle = Bundle().apply {
            putString("arg_lock_id", lockToPairId)
            // The door alert option is passed as the int 1.
            putInt("arg_should_show_door_open_alert_dialog", 1)
        }
        findNavController().navigateSafely(
            R.id.toSplitPlate,
            bundle,
            null,
            null
        )
    }

    private fun showEmptyState() {
        hide(requireBinding.recyclerViewProperties)
        show(requireBinding.emptyStateLayout)
    }

    private fun showProperties(items: List<PropertyUiModel>) {
        show(requireBinding.recyclerViewProperties)
        hide(requireBinding.emptyStateLayout)
        // Copies into a mutable list typed as LockListItem, so the padding row can be appended
        // without changing the caller's list.
        val scopedList = items.toMutableList<LockListItem>()
        // Trailing padding row below the last property
        scopedList.add(PropertyPaddingUiModel("property-padding-id"))
        (requireBinding.recyclerViewProperties.adapter as PropertyAdapter).items = scopedList
    }

    private fun setupTransitions() {
        val duration = 550L
        // A transition is built only while attached to an activity; otherwise it is null. Enter
        // and exit each get their own instance, both set to 550 ms.
        enterTransition = if (activity != null) {
            ManageHubTransition().apply {
                setDuration(duration)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        } else {
            null
        }
        exitTransition = if (activity != null) {
            ManageHubTransition().apply {
                setDuration(duration)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        } else {
            null
        }
    }

    companion object

    class ManageHubTransition : TransitionSet() {
        init {
            // ORDERING_TOGETHER starts all added transitions at the same time rather than one
            // after another.
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
            // addTransition returns the same set, so this chain adds both ChangeTransform and
            // ChangeImageTransform to this TransitionSet.
            addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
        }
    }
}
