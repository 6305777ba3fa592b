/*
 * Shows a bottom sheet where the user approves or rejects one delivery and picks the lock the
 * delivery will use. onViewCreated subscribes to four view model streams, shows a loading state
 * and asks the view model for the delivery by the id stored in the arguments. A Success state
 * fills the ticket and builds the lock rows inside a second BottomSheetDialog. Picking a lock
 * enables the confirm button. Approved or Rejected events swap in a result panel and set
 * actionTaken, which onDismiss passes to the callback given to newInstance.
 */
package solvomex.features.inhome.approval

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.DeliveryApprovalBinding
import app.binding.PinPadDeliveryBinding
import app.delivery.ApproveDeliveryAccessFailure
import app.delivery.GetDeliveryFailure
import app.delivery.RejectDeliveryAccessFailure
import app.result.FeatureFailure
import logging.Logger
import fennezo.common.presentation.extensions.makeGone
import fennezo.common.presentation.extensions.makeInvisible
import fennezo.common.presentation.extensions.makeVisible
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment
import solvomex.features.MainActivity
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import solvomex.features.inhome.models.DeliveryApprovalLockUiModel
import app.image2.PicassoImageLoader

class DeliveryApprovalDialogFragment : BaseBottomSheetDialogFragment() {

    private var _binding: DeliveryApprovalBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears the backing field.
     */
    private val binding: DeliveryApprovalBinding get() = _binding!!

    private var _itemActiveDeliveryTicketBinding: PinPadDeliveryBinding? = null
    /**
     * Has the same lifetime as binding, because it wraps a view inside binding.
     */
    private val itemActiveDeliveryTicketBinding: PinPadDeliveryBinding get() = _itemActiveDeliveryTicketBinding!!

    private val imageLoader = PicassoImageLoader()

    private val viewModel by viewModel<DeliveryApprovalViewModel>()

    /**
     * Set only when an Approved or Rejected event arrives, so a user who just closes the sheet
     * reports false.
     */
    private var actionTaken = false

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Both stay empty until showDeliveryDetails runs; they fill the format arguments of the
     * approve and reject panels.
     */
    private var locationText =  ""
    private var senderName = ""

    companion object {
        private const val ARG_DELIVERY_ID = "arg_delivery_id"

        /**
         * The callback is kept on the instance, not in the arguments, and invoked in onDismiss.
         */
        fun newInstance(deliveryId: String, onResult: (Boolean) -> Unit): DeliveryApprovalDialogFragment {
            return DeliveryApprovalDialogFragment().apply {
                arguments = bundleOf(
                    ARG_DELIVERY_ID to deliveryId
                )
                resultCallback = onResult
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DeliveryApprovalBinding.inflate(inflater)
        // The ticket is an included layout, so it is bound from the root view already inflated by
        // the parent binding rather than inflated again.
        _itemActiveDeliveryTicketBinding = PinPadDeliveryBinding.bind(binding.activeDeliveryTicket.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.state, ::onDeliveryDetailsStateChanged)
        observe(viewModel.approvalEvents, ::onDeliveryApproveStateChanged)
        observe(viewModel.rejectionEvents, ::onDeliveryRejectStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
        // setupViews must run before loading, because populateLockList writes into the lock dialog
        // that createLockOptionsDialog creates.
        setupViews()
        showLoading()
        loadDeliveryDetails()
    }

    private fun setupViews() {
        setupOutline()
        createLockOptionsDialog()
        setupApproveButton()
        setupNoThanksButton()
        setupRejectButton()
    }

    /**
     * Extends the rounded rect one radius below the view's bottom, so the lower corners fall
     * outside the clip and only the top corners look rounded; for example, radius 32 px and height
     * 400 px give a rect from 0 to 432.
     */
    private class RoundedOutlineProvider
        (private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, view!!.width, (view.height + radius).toInt(), radius)
        }
    }

    private var lockOptionsView: View? = null
    private var bottomSheetDialog: BottomSheetDialog? = null

    private fun setupOutline() {
        // Converts 16 dp to pixels with the system density, so at density 2 the radius is 32 px.
        val radius = 16 * Resources.getSystem().displayMetrics.density

        // Outline providers and clipToOutline need API 21, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            binding.contentLayout.outlineProvider = RoundedOutlineProvider(radius)
            binding.contentLayout.clipToOutline = true
        }
    }

    private fun setupApproveButton() {
        binding.confirmButton.setOnClickListener {
            analytics.track("ihd_approve_button")
            // Both values are force-unwrapped, so a click without a selected lock throws; the
            // button stays disabled until selectLock calls showIdlePanel(true).
            viewModel.approveDelivery(arguments?.getString(ARG_DELIVERY_ID)!!, selectedLock?.id!!)
        }
    }

    private fun setupRejectButton() {
        // Per the code, finishButton only closes the sheet, which triggers onDismiss and the
        // result callback.
        binding.finishButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setupNoThanksButton() {
        // Per the code, rejectButton sends the rejection; its result comes back through
        // rejectionEvents.
        binding.rejectButton.setOnClickListener {
            analytics.track("ihd_no_thanks_button")
            viewModel.rejectDelivery(arguments?.getString(ARG_DELIVERY_ID)!!)
        }
    }

    private fun createLockOptionsDialog() {
        // Inflated without a parent because it becomes the content of a separate
        // BottomSheetDialog; the view is kept so populateLockList can find its locksLayout later.
        lockOptionsView = layoutInflater.inflate(R.layout.dialog_delivery_approval_lock_options, null)
        bottomSheetDialog = BottomSheetDialog(requireContext()).apply {
            setContentView(lockOptionsView!!)
        }
    }

    /**
     * Hides the content and disables both action buttons so nothing can be tapped before the
     * delivery data arrives.
     */
    private fun showLoading() {
        makeInvisible(binding.title)
        makeInvisible(binding.activeDeliveryTicketLayout)
        makeInvisible(binding.upgradeTextView)
        makeInvisible(binding.confirmButton)
        binding.confirmButton.isEnabled = false
        makeInvisible(binding.rejectButton)
        binding.rejectButton.isEnabled = false
        makeVisible(binding.progressBar)
    }

    private fun loadDeliveryDetails() {
        viewModel.loadData(arguments?.getString(ARG_DELIVERY_ID)!!)
    }

    private fun showDeliveryDetails(activeDeliveryModel: ActiveDeliveryUiModel) {
        // Null sender and partner become empty strings, so the later format calls never receive
        // null.
        senderName = activeDeliveryModel.sender.orEmpty()
        val destinationName = activeDeliveryModel.deliveryPartner.orEmpty()
        locationText = destinationName

        binding.title.text = getString(R.string.delivery_from, activeDeliveryModel.sender)

        imageLoader.loadImage(
            primaryUrl = activeDeliveryModel.deliveryPartnerLogoDarkUrl,
            fallbackUrl = activeDeliveryModel.deliveryPartnerLogoLightUrl,
            imageView = itemActiveDeliveryTicketBinding.photo,
            onError = { Logger.error(it.localizedMessage) }
        )
        itemActiveDeliveryTicketBinding.run {
            senderText.text = activeDeliveryModel.sender
            deliveryDateText.text = activeDeliveryModel.deliveryDate
            startTimeText.text = activeDeliveryModel.deliveryStartTime
            endTimeText.text = activeDeliveryModel.deliveryEndTime
            // With doorName "Front" and propertyName "Home" this shows "Front @ Home"; with a
            // blank or null property it shows only the door name.
            toText.text = if(!activeDeliveryModel.propertyName.isNullOrBlank()){
                "${activeDeliveryModel.doorName} @ ${activeDeliveryModel.propertyName}"
            }else{
                activeDeliveryModel.doorName.toString()
            }
            deliveryStateText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            deliveryStateText.text = getString(R.string.delivery_created_label)
            deliveryStateText.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_delivery_created)
            // Swaps the ticket's address area for the lock picker, because this sheet is about
            // choosing a lock.
            makeGone(approveButton)
            makeGone(toLayout)
            makeVisible(lockSelectionLayout)
        }

        // A delivery without approval data or locks throws here.
        val lockOptions = activeDeliveryModel.approvalData?.locks!!

        populateLockList(lockOptions)

        itemActiveDeliveryTicketBinding.run {
            lockSelectionLayout.setOnClickListener {
                showLockOptions()
            }
        }

        // A single lock is chosen at once, which enables confirm; with several locks the user must
        // pick one from the dialog; with none, confirm stays disabled.
        if (lockOptions.size == 1) {
            selectLock(lockOptions.first())
        }
    }

    private var selectedLock: DeliveryApprovalLockUiModel? = null

    /**
     * Enables confirm by showing the idle panel with true, then restyles the picker to show the
     * chosen lock.
     */
    private fun selectLock(lock: DeliveryApprovalLockUiModel) {
        selectedLock = lock
        showIdlePanel(true)
        bindSelectedLock(lock)
    }

    /**
     * Hides the idle content and locks the picker so the choice cannot change after approval. The
     * subtitle depends on the lock type: a pin pad gets its own text, and any other lock names the
     * delivery partner from locationText. The panel then fades in with finishButton as the only
     * action.
     */
    private fun showApprovePanel(isPinPad: Boolean) {
        makeInvisible(binding.title)
        makeInvisible(binding.activeDeliveryTicketLayout)
        makeInvisible(binding.upgradeTextView)
        makeInvisible(binding.confirmButton)
        binding.confirmButton.isEnabled = false
        makeInvisible(binding.rejectButton)
        binding.rejectButton.isEnabled = false
        makeInvisible(binding.progressBar)

        itemActiveDeliveryTicketBinding.lockSelectionLayout.isClickable = false
        binding.approveTitle.text = getString(R.string.delivery_approve_title)
        binding.approveSubTitle.text = if (isPinPad) {
            getString(R.string.delivery_approve_pin_pad_subtitle)
        } else {
            getString(R.string.delivery_approve_glue_subtitle, locationText)
        }

        makeVisible(binding.approveLayout)
        binding.approveLayout.setAlphaAnimated(1f)

        makeVisible(binding.finishButton)
        binding.finishButton.isEnabled = true
    }

    /**
     * Mirrors showApprovePanel, but its texts use the sender and partner names captured in
     * showDeliveryDetails.
     */
    private fun showRejectPanel() {
        makeInvisible(binding.title)
        makeInvisible(binding.activeDeliveryTicketLayout)
        makeInvisible(binding.upgradeTextView)
        makeInvisible(binding.confirmButton)
        binding.confirmButton.isEnabled = false
        makeInvisible(binding.rejectButton)
        binding.rejectButton.isEnabled = false
        makeInvisible(binding.progressBar)

        itemActiveDeliveryTicketBinding.lockSelectionLayout.isClickable = false
        binding.rejectTitle.text = getString(R.string.delivery_reject_title, senderName)
        binding.rejectSubTitle.text = getString(R.string.delivery_reject_subtitle, locationText)

        makeVisible(binding.rejectLayout)
        binding.rejectLayout.setAlphaAnimated(1f)

        makeVisible(binding.finishButton)
        binding.finishButton.isEnabled = true
    }

    /**
     * Restores the main content and hides the spinner; reject is always enabled here, and confirm
     * follows the argument.
     */
    private fun showIdlePanel(confirmButtonEnabled: Boolean) {
        makeVisible(binding.title)
        makeVisible(binding.activeDeliveryTicketLayout)
        makeVisible(binding.upgradeTextView)
        makeVisible(binding.confirmButton)
        binding.confirmButton.isEnabled = confirmButtonEnabled
        makeVisible(binding.rejectButton)
        binding.rejectButton.isEnabled = true
        makeGone(binding.progressBar)
    }

    private fun showLockOptions() { bottomSheetDialog?.show() }

    /**
     * Switches the picker from its empty styling to the populated background, with black text and
     * chevron.
     */
    private fun bindSelectedLock(lock: DeliveryApprovalLockUiModel) {
        itemActiveDeliveryTicketBinding.run {
            selectedLockName.text = lock.label
            selectedLockName.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            chevronImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black))
            lockSelectionLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_spinner_populated)
        }
    }

    /**
     * Rebuilds the dialog's list with one row per lock. The icon is chosen with pin pad first,
     * then latch, then the generic lock, so a lock flagged as both pin pad and latch shows the pin
     * pad icon. Tapping a row selects that lock and closes the dialog.
     */
    private fun populateLockList(lockOptions: List<DeliveryApprovalLockUiModel>) {
        val locksLayout = lockOptionsView?.findViewById<LinearLayout>(R.id.locksLayout)
        // Clearing first keeps rows from doubling if a Success state is delivered again.
        locksLayout?.removeAllViews()

        lockOptions.indices.forEach { index ->
            val lock = lockOptions[index]

            val itemLayout = layoutInflater.inflate(R.layout.item_approval_lock, null)
            val lockName = itemLayout
                .findViewById<TextView>(R.id.lockName)
                .apply{ text = lock.label }

            val lockPhoto = itemLayout
                .findViewById<ImageView>(R.id.lockPhoto)
                .apply{ setImageResource(
                    if (lockOptions[index].isPinPad){
                        R.drawable.ic_pin_pad_small
                    }else if (lockOptions[index].isLatch) {
                        R.drawable.latch
                    }else{
                        R.drawable.lock
                    }
                ) }

            locksLayout?.addView(itemLayout,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Fixes each row at 60 dp, for example 180 px on a density-3 screen.
                    height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        60f, resources.displayMetrics
                    ).toInt()
                }
            )

            itemLayout.setOnClickListener {
                selectLock(lock)
                bottomSheetDialog?.dismiss()
            }
        }
    }

    private fun onDeliveryDetailsStateChanged(state: UiState?) {
        // Only Success is acted on, and other states are ignored. A null state throws.
        when (state!!) {
            is UiState.Success -> {
                makeGone(binding.progressBar)
                analytics.track("ihd_approval_window_opened")
                showIdlePanel(false)
                // The Success payload is assumed to be an ActiveDeliveryUiModel; any other type
                // throws on the cast.
                showDeliveryDetails((state as UiState.Success).data as ActiveDeliveryUiModel)
            }
            else -> {}
        }
    }

    private fun onDeliveryApproveStateChanged(approvalEvent: DeliveryApprovalViewModel.ApprovalEvent?) {
        // A null event throws, and only Approved triggers any action.
        when (approvalEvent!!) {
            is DeliveryApprovalViewModel.ApprovalEvent.Approved -> {
                actionTaken = true
                // Approval is only requested through confirm, which needs a selected lock, so
                // selectedLock is set by the time this event arrives.
                showApprovePanel(selectedLock!!.isPinPad)
                // Pin-pad approvals and glue or latch approvals are tracked under separate events;
                // other lock types are not tracked.
                when {
                    selectedLock?.isPinPad == true -> analytics.track("pinpad_ihd_upgraded")
                    selectedLock?.isGlueLock == true ||
                    selectedLock?.isLatch == true -> analytics.track("glue_ihd_upgraded")
                }
            }
        }
    }

    private fun onDeliveryRejectStateChanged(rejectEvent: DeliveryApprovalViewModel.RejectionEvent?) {
        when (rejectEvent!!) {
            is DeliveryApprovalViewModel.RejectionEvent.Rejected -> {
                // selectedLock can be null here because rejection does not need a lock, and in
                // that case no analytics event is sent.
                actionTaken = true
                showRejectPanel()
                when {
                    selectedLock?.isPinPad == true -> analytics.track("pinpad_ihd_rejected")
                    selectedLock?.isGlueLock == true || selectedLock?.isLatch == true -> analytics.track("glue_ihd_rejected")
                }
            }
        }
    }

    /**
     * Any failure stops the spinner. The exception message is appended directly after the
     * localized text. Only a load failure closes the sheet, because no delivery is left to show;
     * the approve and reject failures leave the sheet open so the user can try again. The host
     * activity must be a MainActivity, or the cast throws.
     */
    private fun onFailureOccurred(failure: FeatureFailure?) {
        makeGone(binding.progressBar)
        val message = failure?.exceptionMessage()
        when (failure) {
            is ApproveDeliveryAccessFailure -> (activity as MainActivity).showErrorSnackbar(
                getString(R.string.error_approving, getString(R.string.error_delivery)) + message
            )
            is RejectDeliveryAccessFailure -> (activity as MainActivity).showErrorSnackbar(
                getString(R.string.error_rejecting, getString(R.string.error_delivery)) + message
            )
            is GetDeliveryFailure -> {
                (activity as MainActivity).showErrorSnackbar(
                    getString(R.string.error_loading, getString(R.string.error_delivery_details)) + message
                )
                dismiss()
            }
            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from finishButton, a load failure or the user closing
        // the sheet, and reports whether approve or reject succeeded.
        resultCallback?.invoke(actionTaken)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lock dialog is owned by this fragment and is not tied to its view, so it is
        // dismissed and released here along with the bindings.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        lockOptionsView = null
        _binding = null
        _itemActiveDeliveryTicketBinding = null
    }
}
