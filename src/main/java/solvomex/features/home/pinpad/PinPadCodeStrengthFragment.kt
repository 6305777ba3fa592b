/*
 * Shows a delivery ticket with a PIN pad where the user enters, rates and saves a PIN for that
 * delivery's lock. onCreate reads the delivery and lock id from the arguments and subscribes to
 * the view model. onViewCreated fills the ticket, sets up the pad and names the shared-element
 * views after arg_position. Each keystroke is sent to validatePinCode, and the returned strength
 * drives the meter; Save calls postPinPadCode, and a Success state shows a snackbar and leaves the
 * screen. While the fragment exists, the window uses adjust-pan soft input.
 */
package solvomex.features.home.pinpad

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import logging.Logger
import app.binding.PinEditBinding
import app.binding.PinPadCodeStrengthBinding
import app.binding.PinPadDeliveryBinding
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.restartFragment
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.getSoftInputMode
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.views.pincode.PinCodeStrengthView
import solvomex.features.MainActivity
import solvomex.features.inhome.PinPadViewModel
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import app.image2.ImageLoader
import app.image2.PicassoImageLoader
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.password.StrengthLevel

/**
 * All view access goes through the three nullable bindings, which are valid only between
 * onCreateView and onDestroyView.
 */
class PinPadCodeStrengthFragment : BaseFragment() {
    private val viewModel: PinPadViewModel by viewModel()
    private val imageLoader: ImageLoader = PicassoImageLoader()
    private var binding: PinPadCodeStrengthBinding? = null
    private var ticketBinding: PinPadDeliveryBinding? = null
    private var pinPadBinding: PinEditBinding? = null
    /**
     * Set by readArguments during onCreate. If arguments are absent, it stays uninitialised and
     * the first read in renderContent throws.
     */
    private lateinit var activeDelivery: ActiveDeliveryUiModel
    private var savedSoftInputMode: Int? = null
    private lateinit var lockId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the window's current soft input mode so onDestroy can put it back. This stays null when
        // there is no activity, and then nothing is restored.
        savedSoftInputMode = activity?.window?.let { it.getSoftInputMode() }
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The enter transition waits until setupTransitions has given the ticket views their
        // names, so the shared elements can be matched.
        postponeEnterTransition()
        observe(viewModel.failure, ::onFailureOccurred)
        observe(viewModel.postState, ::onPinPadStateChanged)
        observe(viewModel.validationResult) {
            requireBinding().apply {
                // The four strength levels map one-to-one onto the meter's states. A null emission
                // throws here because of the !!.
                when (it!!) {
                    is StrengthLevel.BlankStrength -> pinCodeStrengthView.setStrength(PinCodeStrengthView.PinCodeStrength.None)
                    is StrengthLevel.Weak -> pinCodeStrengthView.setStrength(PinCodeStrengthView.PinCodeStrength.Weak)
                    is StrengthLevel.Ok -> pinCodeStrengthView.setStrength(PinCodeStrengthView.PinCodeStrength.Ok)
                    is StrengthLevel.Good -> pinCodeStrengthView.setStrength(PinCodeStrengthView.PinCodeStrength.Good)
                }
            }
        }
        // This runs in onCreate, so activeDelivery and lockId are ready before onViewCreated
        // renders the ticket.
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = PinPadCodeStrengthBinding.inflate(inflater).also {
        binding = it
        // Both child bindings wrap views inside the main binding, so binding must be assigned
        // first. All three are cleared together in onDestroyView.
        ticketBinding = PinPadDeliveryBinding.bind(requireBinding().activeDeliveryTicket.root)
        pinPadBinding = PinEditBinding.bind(requireBinding().activeDeliveryTicket.pinPadView)
    }.rootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setupTransitions()
    }

    /**
     * Only Success is acted on; a null state is ignored.
     */
    private fun onPinPadStateChanged(state: PinPadViewModel.PostState?) {
        if (state != null) {
            when (state) {
                PinPadViewModel.PostState.Success -> {
                    (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_pin_setup_success))
                    // The restart is posted to the main looper, so it runs after handleBackPress
                    // below has already been called in this pass.
                    Handler().post {
                        restartFragment()
                    }
                    handleBackPress()
                }
            }
        }
    }

    /**
     * The enter and return transitions each get their own set of the same kind. If there is no
     * activity, run yields null and that transition is set to null.
     */
    private fun setupTransitions() {
        activity?.run {
            TicketTransitionSet().apply {
                setDuration(350)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        }.also { sharedElementEnterTransition = it }

        activity?.run {
            TicketTransitionSet().apply {
                setDuration(350)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        }.also { sharedElementReturnTransition = it }

        requireTicketBinding().apply {

            // getInt gives 0 when arguments exist but lack the key, and null when arguments are
            // absent. For position 3 the names become "ticketView_3", "photo_3" and so on, which
            // must match the names on the screen the ticket came from.
            val position = arguments?.getInt("arg_position")
            ViewCompat.setTransitionName(ticketView, "ticketView_$position")
            ViewCompat.setTransitionName(photo, "photo_$position")
            ViewCompat.setTransitionName(deliveryStateText, "deliveryState_$position")
            ViewCompat.setTransitionName(senderLabel, "senderLabel_$position")
            ViewCompat.setTransitionName(senderText, "sender_$position")
            ViewCompat.setTransitionName(deliveryDateLabel, "deliveryDateLabel_$position")
            ViewCompat.setTransitionName(deliveryDateText, "deliveryDate_$position")
            ViewCompat.setTransitionName(betweenLabel, "betweenLabel_$position")
            ViewCompat.setTransitionName(startTimeText, "startTime_$position")
            ViewCompat.setTransitionName(andLabel, "andLabel_$position")
            ViewCompat.setTransitionName(endTimeText, "endTime_$position")
            ViewCompat.setTransitionName(rightArrowImageView, "rightArrow_$position")
            ViewCompat.setTransitionName(toLabel, "toLabel_$position")
            ViewCompat.setTransitionName(pinLayout, "pinLayout_$position")
        }

        // This releases the transition postponed in onCreate, only after every name above is set.
        startPostponedEnterTransition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        ticketBinding = null
        pinPadBinding = null
    }

    override fun onDestroy() {
        // Restores the mode saved in onCreate before the base class handles the callback.
        savedSoftInputMode?.let { mode ->
            activity?.window?.setSoftInputMode(mode)
        }
        super.onDestroy()
    }

    private fun setUpViews() {
        renderContent()
    }

    /**
     * These accessors throw NullPointerException if called before onCreateView or after
     * onDestroyView.
     */
    private fun requireBinding() = binding!!
    private fun requireTicketBinding() = ticketBinding!!
    private fun requirePinPadBinding() = pinPadBinding!!

    /**
     * Each step reads the ticket binding, so it must run after onCreateView has bound it.
     */
    private fun renderContent() {
        initializeImage()
        bindTicketDetails()
        applyDeliveryState()
        initializePinCodeLayout()
    }

    private fun bindTicketDetails() {
        requireTicketBinding().apply {
            toLabel.text = toLabel.context.getString(R.string.pin_code)
            toLabel.setTextColor(ContextCompat.getColor(requireContext(),(R.color.orange_3)))
            senderText.text = activeDelivery.sender
            deliveryDateText.text = activeDelivery.deliveryDate
            startTimeText.text = activeDelivery.deliveryStartTime
            endTimeText.text = activeDelivery.deliveryEndTime
            // With doorName "12" and propertyName "Oak House", the text is "12 @ Oak House". A
            // null or blank property name shows the door name alone.
            toText.text = if (activeDelivery.propertyName.isNullOrBlank()) {
                activeDelivery.doorName.toString()
            } else {
                "${activeDelivery.doorName} @ ${activeDelivery.propertyName}"
            }
        }
    }

    private fun applyDeliveryState() {
        // The two checks are independent. If a delivery is both Approved and Requested, the
        // pin-required label wins because it is applied second.
        when (activeDelivery.deliveryState) {
            ActiveDeliveryUiModel.DeliveryState.Approved -> {
                showApprovedState()
            }
            else -> {}
        }
        when (activeDelivery.isPinCodeRequired){
            ActiveDeliveryUiModel.PinRequired.Requested -> {
                showPinRequiredState()
            }
            else -> {}
        }
    }

    private fun initializeImage() {
        requireTicketBinding().apply {
            // The dark and light logo URLs are passed together. A load failure is only logged, and
            // the photo view is left as the loader leaves it.
            imageLoader.loadImage(
                    activeDelivery.deliveryPartnerLogoDarkUrl,
                    activeDelivery.deliveryPartnerLogoLightUrl,
                    photo
            ) {
                Logger.error(it.localizedMessage)
            }
        }
    }

    private fun readArguments() {
        arguments?.apply {
            // Both values are required: a missing key throws on the !!, and a parcelable of
            // another type throws on the cast.
            activeDelivery = getParcelable<Parcelable>(ARG_DELIVERY)!! as ActiveDeliveryUiModel
            lockId = getString(ARG_LOCK_ID)!!
        }
    }

    private fun initializePinCodeLayout() {
        requireTicketBinding().apply {
            // gone is an import alias of hide, so both calls hide their view the same way.
            toLayout.hide()
            pinLayout.show()
            pinPadNavigatorOverlayView.hide()
            approveButton.gone()
            pinPadView.setHintText(getString(R.string.pin_pad_enter_pin_here))
            pinPadView.setActiveState()

            requirePinPadBinding().apply {
                pinPadView.showSaveMode()
                // Save starts disabled; this code never enables it, so any enabling happens inside
                // the pad view.
                pinPadView.disableSaveButton()

                // Clear and focus the PIN input once the view has settled
                Handler().postDelayed({
                    pinPadView.clearPin()
                    pinPadView.focusPinInput()
                }, 500)

                // Every text change sends the whole current text for validation, and the result
                // comes back through validationResult in onCreate.
                pinEditText.setOnTextChanged {
                    viewModel.validatePinCode(it.toString())
                }

                pinPadView.setSaveClickListener {
                    // A PIN for which isDigitsOnly is true is saved only after the user confirms
                    // in the dialog. Any other PIN is saved at once.
                    if (viewModel.isDigitsOnly(it)) {
                        showSpecialCharacterDialog(it)
                    } else {
                        savePinCode(it)
                    }
                }
            }
        }
    }

    /**
     * The id is required here and throws if null. The analytics event is sent right after the
     * request is made, without waiting for its result.
     */
    private fun savePinCode(pinCode: String) {
        viewModel.postPinPadCode(
            activeDelivery.id!!,
            lockId,
            pinCode
        )
        // The event records the delivery and lock ids with no PIN data.
        analytics.trackEvent(
                "pinpad_ihd_pin_saved",
                mapOf(
                        "delivery_id" to activeDelivery.id,
                        "lock_id" to lockId
                )
        )
    }

    private fun showApprovedState() {
        requireTicketBinding().apply {
            deliveryStateText.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            deliveryStateText.text = requireContext().getString(R.string.delivery_approved_label)
            deliveryStateText.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_delivery_approved)
        }
    }

    private fun showPinRequiredState() {
        requireTicketBinding().apply {
            deliveryStateText.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            deliveryStateText.text = requireContext().getString(R.string.delivery_pin_required_label)
            deliveryStateText.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_delivery_pin_required)
        }
    }

    private fun showSpecialCharacterDialog(pinCode: String) {
        // The negative button has an empty handler, so choosing edit only closes the dialog and
        // leaves the entered PIN in place.
        with(AlertDialogBuilder(requireContext())) {
            setTitle(context.getString(R.string.pin_pad_special_character_dialog_title))
            setMessage(context.getString(R.string.pin_pad_special_character_dialog_body))
            setPositiveButton(context.getString(R.string.continue_button)) { _, _ ->
                savePinCode(pinCode)
            }
            setNegativeButton(context.getString(R.string.edit_button)) { _, _ ->

            }
            create()
        }.show()
    }


    /**
     * Bounds, transform and image changes run at the same time, giving one combined animation per
     * shared view.
     */
    class TicketTransitionSet : TransitionSet() {
        init {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
        }
    }

    /**
     * These argument keys must match whatever builds this fragment's arguments. The position key
     * "arg_position" is used as a literal in setupTransitions.
     */
    companion object {
        private const val ARG_LOCK_ID = "arg_lock_id"
        private const val ARG_DELIVERY = "arg_delivery"
    }
}
