/*
 * Shows one delivery's details, given a delivery id passed as a fragment argument, and lets the
 * user watch its videos, copy the order number, dial the delivery partner and revoke access.
 * onCreate reads the id and subscribes to two view models. onViewCreated logs a view event and
 * asks the details view model to load, and each Success state rebinds the status badge, text
 * fields and revoke section. Revoking goes through a confirmation dialog and then the revoke view
 * model, whose Revoked state logs an event, shows a snackbar message and goes back. Failures from
 * either view model clear the progress bar and the pull-to-refresh spinner.
 */
package solvomex.features.inhome.details.information

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.binding.InhomeDetailsInformationBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.framework.UIState
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.makeCopyOnClick
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setBadgeApproved
import solvomex.core.framework.extensions.setBadgeCreated
import solvomex.core.framework.extensions.setBadgeDelivered
import solvomex.core.framework.extensions.setBadgeNegative
import solvomex.features.inhome.details.information.DeliveryUiModel.DeliveryStatus

class InHomeDetailsInformationFragment : BaseFragment() {

    /**
     * Creating the fragment any other way leaves the argument missing, and onCreate then fails on
     * its null assertion.
     */
    companion object Factory {
        private const val ARG_DELIVERY_ID = "arg_delivery_id"

        fun newInstance(deliveryId: String) =
            InHomeDetailsInformationFragment().apply {
                arguments = bundleOf(ARG_DELIVERY_ID to deliveryId)
            }
    }

    /**
     * Both view models come from Koin's viewModel delegate, scoped to this fragment.
     */
    private val deliveryDetailsViewModel: DeliveryDetailsViewModel by viewModel()
    private val deliveryRevokeAccessViewModel: DeliveryRevokeAccessViewModel by viewModel()
    private var _binding: InhomeDetailsInformationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so the observers that read it
     * depend on states arriving while a view exists.
     */
    private val binding get() = _binding!!
    /**
     * Set in onCreate, before onViewCreated uses it for the view event and the first load.
     */
    lateinit var deliveryId: String
    /**
     * Set on each Success and read only by revokeAccess for its pin pad tracking check.
     */
    private lateinit var deliveryUiModel: DeliveryUiModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = InhomeDetailsInformationBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity.trackEvent("delivery_timeline_info_view", mapOf("delivery_id" to deliveryId))
        setupRefresh()
        refreshDeliveryDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onFailureOccurred(failure: Failure?) {
        with(binding) {
            // The base handling runs first, then the loading indicators are cleared so that a
            // failed load or refresh does not leave a spinner running.
            super.onFailureOccurred(failure)
            progressBar.hide()
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deliveryId = arguments?.getString(ARG_DELIVERY_ID)!!
        // Registered in onCreate, so the subscriptions exist before the first load is requested in
        // onViewCreated.
        observe(deliveryDetailsViewModel.deliveryState, ::onDeliveryDetailsStateChanged)
        observe(deliveryDetailsViewModel.failure, ::onFailureOccurred)
        observe(deliveryRevokeAccessViewModel.revokeState, ::onDeliveryRevokeAccessStateChanged)
        observe(deliveryRevokeAccessViewModel.failure, ::onFailureOccurred)
    }

    private fun onDeliveryDetailsStateChanged(uiState: UIState?) {
        // The spinner stops for every state, but only Success hides the progress bar and reveals
        // content; other states leave visibility unchanged.
        binding.swipeRefreshLayout.isRefreshing = false
        uiState!!
        if (uiState is UIState.Success) {
            binding.progressBar.hide()
            binding.deliveryDetailsScrollView.show()
            // Assumes the success data is a DeliveryUiModel; any other type throws a
            // ClassCastException.
            val deliveryUiModel = uiState.data as DeliveryUiModel
            this.deliveryUiModel = deliveryUiModel
            bindDelivery(deliveryUiModel)
            bindRevokeAccessSection(this.deliveryUiModel)
        }
    }

    private fun onDeliveryRevokeAccessStateChanged(revokeState: DeliveryRevokeAccessViewModel.RevokeState?) {
        // Only Revoked is handled; any other state falls through the when and does nothing.
        when (revokeState!!) {
            is DeliveryRevokeAccessViewModel.RevokeState.Revoked -> {
                baseActivity.trackEvent("delivery_timeline_access_revoke_confirmed", mapOf("delivery_id" to deliveryId))
                showStringResource(R.string.snackbar_message_access_revoked)
                handleBackPress()
            }
        }
    }

    private fun revokeAccess() {
        // Reads the id from the arguments again; it is the same value stored in the deliveryId
        // field.
        val deliveryId = arguments?.getString(ARG_DELIVERY_ID)!!
        deliveryRevokeAccessViewModel.revokeAccess(deliveryId)
        // The isInitialized check avoids an UninitializedPropertyAccessException if no Success has
        // arrived yet. The pin pad event is sent as soon as the request is issued, before the
        // outcome is known.
        if (::deliveryUiModel.isInitialized) {
            if (deliveryUiModel.isPinPadDelivery) {
                baseActivity.track("pinpad_ihd_revoke")
            }
        }
    }

    private fun showRevokeAccessDialog() {
        // Logged when the dialog opens, even if the user cancels; the confirmed event is logged
        // only when the Revoked state arrives.
        baseActivity.trackEvent("delivery_timeline_access_revoke_initiated", mapOf("delivery_id" to deliveryId))
        val dialogBuilder = AlertDialogBuilder(requireContext()).also {
            it.setTitle(getString(R.string.revoke_access_dialog_title))
            it.setPositiveButton(getString(R.string.revoke_access_dialog_positive)) { _, _ ->
                revokeAccess()
            }
            // Cancel has no action of its own, so the dialog simply closes.
            it.setNegativeButton(getString(R.string.cancel)) { _, _ ->
            }
        }
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    private fun bindDelivery(deliveryUiModel: DeliveryUiModel) {
        with(binding) {
            // Any status not listed leaves the badge as the layout or an earlier bind left it.
            when (deliveryUiModel.deliveryStatus) {
                DeliveryStatus.Created -> statusTextView.setBadgeCreated(R.string.delivery_created_label)
                DeliveryStatus.Approved -> statusTextView.setBadgeApproved(R.string.delivery_approved_label)
                DeliveryStatus.Rejected -> statusTextView.setBadgeNegative(R.string.delivery_rejected_label)
                DeliveryStatus.Completed -> statusTextView.setBadgeDelivered(R.string.delivery_completed_label)
                DeliveryStatus.Failed -> statusTextView.setBadgeNegative(R.string.delivery_failed_label)
                DeliveryStatus.Expired -> statusTextView.setBadgeNegative(R.string.delivery_expired_label)
                DeliveryStatus.Cancelled -> statusTextView.setBadgeNegative(R.string.delivery_cancelled_label)
                else -> {
                }
            }

            val videoNameList = deliveryUiModel.videoNameList
            // A null or empty list hides the button. Otherwise the listener captures this model's
            // values, so a later refresh replaces it with the new ones.
            if (videoNameList.isNullOrEmpty()) {
                watchDeliveryButton.hide()
            } else {
                watchDeliveryButton.show()
                watchDeliveryButton.setOnClickListener {
                    navigateToVideo(
                        deliveryUiModel.id,
                        videoNameList,
                        deliveryUiModel.deliveryPartnerName,
                        deliveryUiModel.deliveryPartnerLogoLightUrl
                    )
                }
            }

            from.text = deliveryUiModel.checkoutPartnerName
            deliveryDate.text = deliveryUiModel.deliveryDate
            deliveryTime.text = deliveryUiModel.deliveryTime
            to.text = deliveryUiModel.recipientFullName
            // For example, door "Front" and property "Oak House" give "Front @ Oak House", while
            // an empty property name shows only "Front".
            door.text = if (deliveryUiModel.propertyName.isEmpty()) {
                deliveryUiModel.doorName
            } else {
                "${deliveryUiModel.doorName} @ ${deliveryUiModel.propertyName}"
            }
            orderNumber.text = deliveryUiModel.orderNumber
            // The copied text is captured at bind time from the order number just set.
            orderNumberLayout.makeCopyOnClick(
                container,
                orderNumber.text.toString(),
                R.drawable.snack_background
            )
            contactNumberLabel.text =
                getString(R.string.contact_partner, deliveryUiModel.deliveryPartnerName)
            contactNumber.text = deliveryUiModel.deliveryPartnerPhoneNumber
            contactNumberLayout.setOnClickListener {
                // Spaces are stripped before the tel: URI is built, so "070 123 45" becomes
                // "07012345".
                dialPartnerPhone(deliveryUiModel.deliveryPartnerPhoneNumber.removeSpaces())
            }
        }
    }

    // Active deliveries of old API partners offer a support link instead of revoking access
    private fun bindRevokeAccessSection(deliveryUiModel: DeliveryUiModel) {
        // Three cases: active with any other partner shows the revoke button, active with the old
        // API partner shows the contact button, and inactive hides the whole section. The partner
        // check is evaluated again in the second branch.
        when {
            deliveryUiModel.isActive &&
                isNotOldApiPartner(
                    requireContext(),
                    deliveryUiModel.deliveryPartnerId
                ) -> {
                binding.revokeAccessLayout.show()
                binding.revokeAccessMessage.text =
                    getString(
                        R.string.revoke_partner_message,
                        deliveryUiModel.deliveryPartnerName
                    )
                binding.revokeButton.show()
                binding.contactGlueButton.hide()
                binding.revokeButton.setOnClickListener {
                    showRevokeAccessDialog()
                }
            }
            deliveryUiModel.isActive &&
                !isNotOldApiPartner(requireContext(), deliveryUiModel.deliveryPartnerId) -> {
                binding.revokeAccessLayout.show()
                binding.revokeAccessMessage.text =
                    getString(R.string.contact_glue_message)
                binding.revokeButton.hide()
                binding.contactGlueButton.show()
                binding.contactGlueButton.setOnClickListener {
                    // Opens a fixed help desk request page through openUrl.
                    openUrl("https://helpdesk.example/hc/sv/requests/new")
                }
            }
            else -> {
                binding.revokeAccessLayout.hide()
            }
        }
    }

    private fun setupRefresh() {
        bindRefreshListener()
    }

    private fun bindRefreshListener() {
        // Each pull reloads the details; the spinner is stopped by the state and failure
        // observers, not here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshDeliveryDetails()
        }
    }

    private fun refreshDeliveryDetails() {
        // Returns nothing; the result arrives later through the deliveryState or failure observer.
        deliveryDetailsViewModel.loadData(deliveryId)
    }

    private fun navigateToVideo(
        deliveryId: String,
        videoNameList: List<String>,
        deliveryPartnerName: String,
        delivryPartnerLogoLightUrl: String
    ) {
        // The keys are spelled out literally, and "arg_delivery_id" matches ARG_DELIVERY_ID. The
        // destination must read these same keys. The names are copied into a new ArrayList because
        // putStringArrayList takes an ArrayList, not any List.
        val bundle = Bundle().apply {
            putString("arg_delivery_id", deliveryId)
            putStringArrayList("arg_video_name", arrayListOf<String>().apply {
                addAll(videoNameList)
            })
            putString("arg_delivery_partner_name", deliveryPartnerName)
            putString("arg_delivery_partner_image_url", delivryPartnerLogoLightUrl)
        }

        // The video screen fades in and this screen fades out.
        val navOptions =
            NavOptions.Builder()
                .setExitAnim(R.anim.fade_out)
                .setEnterAnim(R.anim.fade_in).build()

        findNavController()
            .navigateSafely(
                resId = R.id.toInHomeDetailsVideo,
                args = bundle,
                navOptions = navOptions,
                extras = null
            )
    }

    private fun dialPartnerPhone(contactNumber: String) {
        baseActivity.trackEvent("delivery_timeline_contact_partner_initiated", mapOf("delivery_id" to deliveryId))
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself, so no
        // call permission is needed.
        Intent(Intent.ACTION_DIAL).also {
            it.data = Uri.parse("tel:$contactNumber")
            startActivity(it)
        }
    }

    private fun String.removeSpaces() = this.replace(" ", "")

    /**
     * Compares with a partner id held in string resources. It returns true for every other
     * partner, which is what makes the revoke button available.
     */
    private fun isNotOldApiPartner(context: Context, partnerId: String): Boolean {
        return partnerId != context.getString(R.string.OLD_API_PARTNER_ID)
    }
}
