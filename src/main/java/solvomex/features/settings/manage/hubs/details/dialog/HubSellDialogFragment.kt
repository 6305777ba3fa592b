/*
 * A bottom sheet that resets a hub and reports the outcome to whoever opened it. Pressing reset
 * reads the hub id from the arguments and hands it to ResetHubViewModel. The events and failure
 * streams are observed from onCreate. A Completed event sets the result to 1 and dismisses the
 * sheet, and onDismiss passes that result to the callback supplied in newInstance.
 */
package solvomex.features.settings.manage.hubs.details.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import app.binding.DialogHubSellBinding
import app.hub.failures.DeleteHubFailure
import app.result.FeatureFailure as Failure
import app.ui.sheet.InfoBottomSheetFragment
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.features.settings.manage.base.ResetHubViewModel

class HubSellDialogFragment : InfoBottomSheetFragment() {

    private val resetViewModel: ResetHubViewModel by viewModel()
    private var _binding: DialogHubSellBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: DialogHubSellBinding
        get() = _binding!!

    private fun bindListeners() {
        binding.factoryResetHubButton.setOnClickListener(::onResetClicked)
        binding.backButton.setOnClickListener(::onCancelClicked)
    }

    private fun onResetClicked(view: View) {
        // Arguments are set only by newInstance; if they are absent, the value is null and the !!
        // below throws.
        val hubId = arguments?.getString(ARG_HUB_ID, "")
        resetViewModel.resetHub(hubId!!)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Only DeleteHubFailure gets a message and an analytics event; all other failures are ignored
     * here.
     */
    private fun onFailureOccurred(failure: Failure?) {
        if (failure is DeleteHubFailure) {
            showMessage(getString(R.string.error_removing, getString(R.string.error_hub)) + failure.exceptionMessage())
            Analytics.trackEvent(service, "hub_offline_reset_failed")
        }
    }

    private fun onResetHubStateChanged(event: ResetHubViewModel.ViewEvent?) {
        // A null event throws because of the !!, and any event other than Completed leaves the
        // sheet open.
        if (event!! is ResetHubViewModel.ViewEvent.Completed) {
            // This must be set before dismiss, because onDismiss reads it to report the result.
            resultCode = 1
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the view hierarchy once the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    // 1 once the hub has been reset, 0 otherwise; handed to the caller on dismiss
    private var resultCode: Int = 0

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: ((resultCode: Int) -> Unit)? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, so the back button or a cancel reports 0.
        resultCallback?.invoke(resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(resetViewModel.events, ::onResetHubStateChanged)
        observe(resetViewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogHubSellBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        private const val ARG_HUB_ID = "arg_hub_id"

        fun newInstance(
            hubId: String,
            onResult: (resultCode: Int) -> Unit
        ): HubSellDialogFragment {
            return HubSellDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_HUB_ID, hubId)
                }
                // The callback is kept on the instance so it can be read back in onDismiss.
                resultCallback = onResult
            }
        }
    }
}
