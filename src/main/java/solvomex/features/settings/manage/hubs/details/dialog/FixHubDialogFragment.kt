/*
 * Runs a bottom-sheet walkthrough for an offline hub. The first panel lets the user confirm the
 * hub is back or move on to a factory-reset panel. A completed reset leads to a follow-up panel,
 * and from there to a panel offering reinstall or skip. Each panel switch pairs a hide call with a
 * bind call that wires that panel's buttons and fades it in; these methods are numbered
 * differently from the layouts they touch, so trace by layout. An activity-shared polling model
 * feeds hub status into currentState, whose setter restyles the views, and every dismiss hands
 * resultCode to the caller's callback.
 */
package solvomex.features.settings.manage.hubs.details.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.result.FeatureFailure as Failure
import app.binding.HubOfflineDialogBinding
import app.hub.failures.DeleteHubFailure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import lockstatus.HubStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.core.framework.extensions.getHubDetailsStatusLabel
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.features.settings.manage.base.HubDetailsUiModel
import solvomex.features.settings.manage.base.ResetHubViewModel
import app.resources2.ResourceProvider
import app.ui.sheet.InfoBottomSheetFragment
import com.google.android.exoplayer2.SimpleExoPlayer
class FixHubDialogFragment : InfoBottomSheetFragment() {

    /**
     * Passed to getHubDetailsStatusLabel so each polled details model is turned into a HubStatus.
     */
    private val hubService: ResourceProvider by inject()
    private val resetViewModel: ResetHubViewModel by viewModel()
    /**
     * sharedViewModel scopes this model to the host activity, so its state can outlive one dialog;
     * that is why resetState is called before a new loop starts.
     */
    private val hubPollingViewModel: HubPollingSharedViewModel by sharedViewModel()

    private var layoutY = 0f

    /**
     * Set only in onPause, so onResume restarts polling after a real pause and not on the first
     * resume, when onViewCreated has already started it.
     */
    private var pollingPaused = false

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: ((Int) -> Unit)? = null

    private var binding: HubOfflineDialogBinding? = null
    private val currentBinding: HubOfflineDialogBinding get() = binding!!
    /**
     * Starts as RESULT_CANCEL, becomes RESULT_CONNECTED when a reset completes and
     * RESULT_REINSTALL when reinstall is tapped; the last value wins. Example: reset completes,
     * then skip is tapped, so the callback receives 1.
     */
    private var resultCode: Int = RESULT_CANCEL

    private lateinit var exoPlayer: SimpleExoPlayer

    /**
     * The setter reads currentBinding, so assign only between onCreateView and onDestroyView or
     * the !! throws; the initializer does not run the setter.
     */
    private var currentState: HubStatus = HubStatus.Offline()
        set(value) {
            field = value
            with(currentBinding) {
                hubButtonLayout.setStatus(value)
                hubButtonLayout.refresh()

                // Reads the field just stored, so this equals value; Connected hides the
                // first-step instructions and the offline button and relabels the online button.
                val isConnected = currentState == HubStatus.Connected
                firstStepTitleTextView.isVisible = !isConnected
                firstStepDetailsTextView.isVisible = !isConnected

                onlineButton.setText(
                    if (isConnected) {
                        R.string.lock_status_details_close_window_cta
                    } else {
                        R.string.back_online
                    }
                )

                offlineButton.isVisible = !isConnected

                hubButtonLayout.setConnected(isConnected)
                hubButtonLayout.setAnimated(false)
            }
        }

    companion object {
        private const val ARG_HUB_ID = "arg_hub_id"
        private const val ARG_IS_CONNECTED = "arg_hub_is_connected"

        private const val RESULT_CANCEL = 0
        private const val RESULT_CONNECTED = 1
        private const val RESULT_REINSTALL = 2

        /**
         * Example: newInstance("h1", true, cb) opens the first panel in the Connected state and
         * polls hub "h1".
         */
        fun newInstance(hubId: String, isHubConnected: Boolean, onResult: (Int) -> Unit): FixHubDialogFragment {
            val args = Bundle().apply {
                putString(ARG_HUB_ID, hubId)
                putBoolean(ARG_IS_CONNECTED, isHubConnected)
            }
            return FixHubDialogFragment().apply {
                arguments = args
                // onDismiss invokes this callback, so build the dialog only through newInstance.
                resultCallback = onResult
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Calls resetState on the shared model before the loop starts; then only firstStepLayout
        // is bound and the other three layouts are hidden.
        stopPolling()
        startPollingIfNeeded()
        bindFirstStep()
        hideThirdStep()
        hideFourthStep()
        hideSecondStep()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fires each time a dialog is created, including after recreation.
        analytics.track("hub_offline_pop_up_shown")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_Glue_BottomSheet_Transparent)
        // These observers can set currentState, so their updates rely on the binding being
        // present.
        observe(resetViewModel.events, ::onResetHubStateChanged)
        observe(resetViewModel.failure, ::onFailureOccurred)
        observe(hubPollingViewModel.state, ::onHubOfflinePollingStateChanged)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HubOfflineDialogBinding.inflate(inflater)
        return currentBinding.root
    }

    override fun onDestroyView() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        // Polling is halted and the shared state reset before the binding is released.
        resetPolling()
        stopPolling()
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.stop()
        }
        resetPolling()
        stopPolling()
        // Marks that the loop was halted here, so the next onResume restarts it.
        pollingPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pollingPaused) {
            pollingPaused = false
            startPollingIfNeeded()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for button dismissals and for cancels alike, so the caller always gets the current
        // resultCode when a callback is held.
        super.onDismiss(dialog)
        stopPolling()

        resultCallback?.invoke(resultCode)
    }

    private fun setupViews() {
        setupInitialState()

        setupCloseButton()
    }

    private fun setupCloseButton() = with(currentBinding) {
        // Tapping the background dismisses with whatever resultCode is set, RESULT_CANCEL if
        // nothing happened.
        backgroundLayout.setOnClickListener {
            dismiss()
        }
    }

    private fun setupInitialState() {
        // Same key as ARG_IS_CONNECTED; missing arguments give false and so the Offline state.
        val isConnected = arguments?.getBoolean("arg_hub_is_connected", false) ?: false
        currentState = if (isConnected) {
            HubStatus.Connected
        } else {
            HubStatus.Offline()
        }

        currentBinding.hubButtonLayout.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                currentBinding.hubButtonLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                layoutY = currentBinding.hubButtonLayout.y
            }
        })
    }

    private fun onResetHubStateChanged(viewEvent: ResetHubViewModel.ViewEvent?) {
        // A null event throws here; only Completed is acted on.
        when (viewEvent!!) {
            is ResetHubViewModel.ViewEvent.Completed -> {
                // Result is marked before the panels change, so any later dismiss reports the hub
                // as connected.
                resultCode = RESULT_CONNECTED
                resetPolling()
                hideThirdStep()
                bindFourthStep()
                // Resetting also stops startPollingIfNeeded from restarting the loop on a later
                // resume.
                currentState = HubStatus.Resetting
            }
            else -> { }
        }
    }

    private fun onFailureOccurred(error: Failure?) {
        when (error) {
            is DeleteHubFailure -> {
                // The localized error text is followed by the failure's own message; other failure
                // types are ignored.
                showMessage(getString(R.string.error_removing, getString(R.string.error_hub)) + error.exceptionMessage())
                analytics.track("hub_offline_reset_failed")
            }
            else -> { }
        }
    }

    /**
     * Shows thirdStepLayout, reached after a reset; back returns to the reset panel, next goes on
     * to fourthStepLayout.
     */
    private fun bindFourthStep(): Unit = with(currentBinding) {
        thirdStepBack.setOnClickListener {
            hideFourthStep()
            bindThirdStep()
        }

        nextButton.setOnClickListener {
            hideFourthStep()
            bindSecondStep()
        }

        showView(thirdStepLayout)
    }

    /**
     * Shows secondStepLayout, the factory-reset panel; back returns to the first panel.
     */
    private fun bindThirdStep(): Unit = with(currentBinding) {
        secondStepBack.setOnClickListener {
            hideThirdStep()
            bindFirstStep()
        }

        factoryResetHubButton.setOnClickListener {
            // Resetting means a reset already completed and the user came back, so the flow moves
            // forward without a second resetHub call.
            if (currentState == HubStatus.Resetting) {
                hideThirdStep()
                bindFourthStep()
                resetPolling()
                currentState = HubStatus.Resetting
            } else {
                // The "" default means hubId is null only when arguments are missing, in which
                // case the !! throws.
                val hubId = arguments?.getString(ARG_HUB_ID, "")
                resetViewModel.resetHub(hubId!!)
            }
        }

        showView(secondStepLayout)
    }

    /**
     * Shows fourthStepLayout, the last panel, with reinstall and skip.
     */
    private fun bindSecondStep(): Unit = with(currentBinding) {
        fourthStepBack.setOnClickListener {
            hideSecondStep()
            bindFourthStep()
        }

        reinstallHubButton.setOnClickListener {
            resultCode = RESULT_REINSTALL

            dismiss()
        }

        skipButton.setOnClickListener {
            // Skip leaves resultCode unchanged.
            dismiss()
        }

        showView(fourthStepLayout)
    }

    /**
     * Shows firstStepLayout; back and online both just dismiss, while offline moves on to the
     * reset panel.
     */
    private fun bindFirstStep() = with(currentBinding) {
        firstStepBack.setOnClickListener {
            dismiss()
        }

        onlineButton.setOnClickListener {
            dismiss()
        }

        offlineButton.setOnClickListener {
            hideFirstStep()
            bindThirdStep()
        }

        showView(firstStepLayout)
    }

    private fun onHubOfflinePollingStateChanged(uiState: UIState?) {
        // A null state throws; only Success updates the view, and data of any type other than
        // HubDetailsUiModel fails the cast.
        when (val state = uiState!!) {
            is UIState.Success -> {
                val uiModel = state.data as HubDetailsUiModel

                currentState = uiModel.getHubDetailsStatusLabel(hubService)
            }
            else -> { }
        }
    }

    /**
     * Shows the view, then animates its alpha to 1 over 450.
     */
    private fun showView(view: View?) {
        if (view != null) {
            view.show()
        }
        if (view != null) {
            view.setAlphaAnimated(1f, 450)
        }
    }

    /**
     * Hides firstStepLayout; the next three hide fourthStepLayout, secondStepLayout and
     * thirdStepLayout.
     */
    private fun hideFirstStep() {
        hideView(currentBinding.firstStepLayout)
    }

    private fun hideSecondStep() {
        hideView(currentBinding.fourthStepLayout)
    }

    private fun hideThirdStep() {
        hideView(currentBinding.secondStepLayout)
    }

    private fun hideFourthStep() {
        hideView(currentBinding.thirdStepLayout)
    }

    /**
     * Hides the view, then animates its alpha to 0 over 450.
     */
    private fun hideView(view: View?) {
        if (view != null) {
            view.hide()
        }
        if (view != null) {
            view.setAlphaAnimated(0f, 450)
        }
    }

    private fun startPollingIfNeeded() {
        // No loop starts once a reset has completed, or when no hub id was passed.
        if (currentState != HubStatus.Resetting) {
            val hubId = arguments?.getString(ARG_HUB_ID, null)
            if (hubId != null) {
                hubPollingViewModel.loadDataLoop(hubId)
            }
        }
    }

    /**
     * Calls stopPolling on the shared model, while stopPolling below calls resetState; onPause and
     * onDestroyView call both.
     */
    private fun resetPolling() {
        hubPollingViewModel.stopPolling()
    }

    private fun stopPolling() {
        hubPollingViewModel.resetState()
    }
}
