/*
 * Shows a bottom-sheet walkthrough for an offline hub while polling the door's hub status through
 * an activity-scoped HubOfflineSharedViewModel, and resets the hub through ResetHubViewModel when
 * asked. Polling results arrive as UiState, go through handlePollingState into renderState, which
 * records currentState and updates the first layout and the hub button. The layouts are shown one
 * at a time: first, then second (factory reset), third once the reset completes, then fourth with
 * the reinstall choice. Each bind…Actions call fades its layout in and rebinds its buttons. On
 * dismiss, resultCallback learns whether reinstall was chosen.
 */
package solvomex.features.home

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.HubOfflineDialogBinding
import app.result.FeatureFailure
import app.hub.failures.DeleteHubFailure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.core.framework.extensions.getHubStatusLabel
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment
import solvomex.features.properties.PropertyUiModel
import solvomex.features.settings.manage.base.ResetHubViewModel
import fennezo.common.presentation.framework.UIState as UiState
import app.resources2.ResourceProvider
import lockstatus.HubStatus

class HubOfflineDialogFragment : BaseBottomSheetDialogFragment() {

    companion object Factory {

        private const val HUB_ID = "arg_hub_id"
        private const val DOOR_ID = "arg_door_id"
        private const val HUB_OFFLINE_FADE_DURATION = 450L

        /**
         * hubId feeds the reset call; doorId may be null, in which case startPollingFromArgs
         * starts nothing and the dialog stays in the Polling state.
         */
        fun newInstance(hubId: String, doorId: String?, onResult: (Boolean) -> Unit) = HubOfflineDialogFragment().apply {
            arguments = Bundle().apply {
                putString(HUB_ID, hubId)
                putString(DOOR_ID, doorId)
            }
            // onDismiss calls this callback with resetRequested.
            resultCallback = onResult
        }
    }

    private val resourceProvider by inject<ResourceProvider>()

    private val resetHubViewModel by viewModel<ResetHubViewModel>()
    /**
     * Scoped to the activity, so its last uiState can outlive this dialog; this is why
     * onViewCreated and the teardown callbacks set it back to Loading.
     */
    private val sharedViewModel: HubOfflineSharedViewModel by lazy {
        getSharedViewModel<HubOfflineSharedViewModel>(from = { requireActivity() })
    }

    /**
     * Set to true only by reinstallHubButton.
     */
    private var resetRequested = false
    private var binding: HubOfflineDialogBinding? = null
    /**
     * Last status given to renderState; Reset stops polling from restarting and lets the factory
     * reset button skip the network call.
     */
    private var currentState: HubStatus = HubStatus.Polling()

    /**
     * Lets onResume restart polling only after onPause stopped it, not on the first resume after
     * onViewCreated has already started it.
     */
    private var pollingPaused = false

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: ((Boolean) -> Unit)? = null

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater
        .run {
            binding = HubOfflineDialogBinding.inflate(this)
            getBinding().root
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Widget_Glue_BottomSheet_Transparent)

        observe(resetHubViewModel.events, ::handleResetState)
        observe(resetHubViewModel.failure, ::showFailure)
        observe(sharedViewModel.uiState, ::handlePollingState)
    }

    /**
     * Order matters: the initial Polling render and close binding come first, the shared state is
     * cleared so a previous dialog's Success is not shown, polling starts, and the first layout
     * fades in before the other three are hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        resetSharedState()
        startPollingFromArgs()
        bindStepOneActions()
        hideStepThree()
        hideStepFour()
        hideStepTwo()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        analytics.trackEvent("hub_offline_pop_up_shown")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resetSharedState()

        resultCallback?.invoke(resetRequested)
    }

    override fun onPause() {
        // Polling stops here and restarts in onResume.
        stopPolling()
        resetSharedState()
        pollingPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pollingPaused) {
            pollingPaused = false
            startPollingFromArgs()
        }
    }

    override fun onDestroyView() {
        stopPolling()
        resetSharedState()
        super.onDestroyView()
        binding = null
    }

    // endregion

    // region Observables

    private fun handlePollingState(state: UiState?) = when (state) {
        is UiState.Success -> {
            // Success from the shared view model always carries a DoorUiModel.
            val hubStatus: HubStatus = getHubStatusLabel((state.data as PropertyUiModel.DoorUiModel).hubs, resourceProvider)

            renderState(hubStatus)
        }
        is UiState.Loading -> {
            renderState(HubStatus.Polling())
        }
        else -> {
            /* no-op */
        }
    }

    /**
     * Only a completed reset moves from the second layout to the third and records Reset; other
     * events leave the view unchanged.
     */
    private fun handleResetState(state: ResetHubViewModel.ViewEvent?) = when (state) {
        is ResetHubViewModel.ViewEvent.Completed -> {
            hideStepThree()
            bindStepFourActions()
            renderState(HubStatus.Reset)
        }
        else -> {
            /* no-op */
        }
    }

    /**
     * Only DeleteHubFailure is reported, as the generic removal error with the exception message
     * appended, plus an analytics event; other failures are ignored.
     */
    private fun showFailure(failure: FeatureFailure?) = when (failure) {
        is DeleteHubFailure -> {
            showMessage(getString(R.string.error_removing, getString(R.string.error_hub)) + failure.exceptionMessage())
            analytics.trackEvent("hub_offline_reset_failed")
        }
        else -> {}
    }

    // endregion

    // region Functions

    private fun setupViews() {
        showInitialState()
        bindCloseButton()
    }

    private fun showInitialState() {
        renderState(HubStatus.Polling())
    }

    private fun bindCloseButton() = getBinding().apply {
        backgroundLayout.setOnClickListener { dismiss() }
    }

    private fun hideStepOne() = fadeOutView(getBinding().firstStepLayout)

    /**
     * The hide helpers map to layouts out of numeric order: hideStepTwo hides fourthStepLayout,
     * hideStepThree the second and hideStepFour the third, and the bindStep functions use the same
     * mapping.
     */
    private fun hideStepTwo() = fadeOutView(getBinding().fourthStepLayout)

    private fun hideStepThree() = fadeOutView(getBinding().secondStepLayout)

    private fun hideStepFour() = fadeOutView(getBinding().thirdStepLayout)

    private fun fadeOutView(view: View?) {
        view?.hide()
        view?.setAlphaAnimated(0f, HUB_OFFLINE_FADE_DURATION)
    }

    /**
     * Rebinding on every show replaces the previous click handlers, so the back buttons can move
     * between layouts any number of times.
     */
    private fun bindStepOneActions(): HubOfflineDialogBinding = getBinding().apply {
        firstStepBack.setOnClickListener { dismiss() }
        onlineButton.setOnClickListener { dismiss() }
        offlineButton.setOnClickListener {
            hideStepOne()
            bindStepThreeActions()
        }

        fadeInView(firstStepLayout)
    }

    private fun bindStepTwoActions(): HubOfflineDialogBinding = getBinding().apply {
        fourthStepBack.setOnClickListener {
            hideStepTwo()
            bindStepFourActions()
        }
        reinstallHubButton.setOnClickListener {
            resetRequested = true
            dismiss()
        }
        skipButton.setOnClickListener { dismiss() }

        fadeInView(fourthStepLayout)
    }

    private fun bindStepThreeActions(): HubOfflineDialogBinding = getBinding().apply {
        secondStepBack.setOnClickListener {
            hideStepThree()
            bindStepOneActions()
        }
        factoryResetHubButton.setOnClickListener {
            // If polling has already reported Reset, no reset request is sent and the view goes
            // straight to the third layout, with polling stopped so a later tick cannot overwrite
            // that state; otherwise the move waits for the Completed event in handleResetState.
            if (currentState == HubStatus.Reset) {
                hideStepThree()
                bindStepFourActions()
                stopPolling()
                renderState(HubStatus.Reset)
            } else {
                resetHubViewModel.resetHub(arguments?.getString(HUB_ID, "")!!)
            }
        }

        fadeInView(secondStepLayout)
    }

    private fun bindStepFourActions(): HubOfflineDialogBinding = getBinding().apply {
        thirdStepBack.setOnClickListener {
            hideStepFour()
            bindStepThreeActions()
        }
        nextButton.setOnClickListener {
            hideStepFour()
            bindStepTwoActions()
        }

        fadeInView(thirdStepLayout)
    }

    private fun fadeInView(view: View?) {
        view?.show()
        view?.setAlphaAnimated(1f, HUB_OFFLINE_FADE_DURATION)
    }

    private fun startPollingFromArgs() {
        // After a reset, whether from the Completed event or reported by polling, polling is not
        // started again.
        if (currentState != HubStatus.Reset) {
            arguments
                ?.getString(DOOR_ID, null)
                ?.let(sharedViewModel::startDoorPolling)
        }
    }

    private fun stopPolling() {
        sharedViewModel.stopPolling()
    }

    private fun resetSharedState() {
        sharedViewModel.setIdle()
    }

    private fun renderState(state: HubStatus) = getBinding().apply {
        // currentState is set before isOnline is computed, so isOnline reflects the new status.
        // Example: Online hides both first-step texts and the offline button and labels
        // onlineButton as close; any other status shows them and labels it back online. Either way
        // onlineButton dismisses.
        currentState = state

        hubButtonLayout.setStatus(state)
        hubButtonLayout.clear()

        val isOnline = currentState == HubStatus.Online

        firstStepTitleTextView.isVisible = !isOnline
        firstStepDetailsTextView.isVisible = !isOnline

        onlineButton.setText(if (isOnline) R.string.lock_status_details_close_window_cta else R.string.back_online)

        offlineButton.isVisible = !isOnline

        hubButtonLayout.setOnline(isOnline)
        hubButtonLayout.setLoading(false)
    }

    private fun getBinding(): HubOfflineDialogBinding {
        // Non-null only between onCreateView and onDestroyView; any call outside that window
        // throws.
        return binding!!
    }

    // endregion
}
