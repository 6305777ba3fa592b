/*
 * Shows one property's pin pad screen: a greeting, a horizontal carousel of active deliveries and
 * two horizontal section lists, and switches which of them are visible as in-home states arrive.
 * The property comes from the "arg_property" bundle entry that newInstance writes and onCreate
 * reads, and every door or lock lookup uses the first door of that property. Observers registered
 * in onCreate send greeting and in-home states to the render methods, which reach views through a
 * binding that exists only between onCreateView and onDestroyView. Each resume reloads the
 * greeting and in-home data and schedules a delayed save of the door as last visited. Delivery
 * cards and sections lead to navigation, a feedback URL or an approval dialog, and an approval
 * triggers a reload.
 */
package solvomex.features.home.pinpad

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.PinPadPropertyBinding
import app.userprofile.ProfileRepository
import logging.Logger
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.invisible
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.dpToPx
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.core.framework.views.TouchAwareRecyclerView
import solvomex.features.home.DoorSelectionSaveViewModel
import solvomex.features.inhome.InHomeViewModel
import solvomex.features.inhome.InHomeViewModel.State as InHomeUIState
import solvomex.features.inhome.adapters.ActiveDeliveryAdapter
import solvomex.features.inhome.adapters.CardSpacingItemDecoration
import solvomex.features.inhome.approval.DeliveryApprovalDialogFragment
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import solvomex.features.inhome.models.DeliveryHistoryUiModel
import solvomex.features.properties.PropertyUiModel
import solvomex.features.settings.feedback.FeedbackUrlFactory
import utils.isNull

internal class PinPadPropertyFragment : BaseFragment() {

    /**
     * Set only by readPropertyArgument; if the fragment has no arguments it stays uninitialized,
     * and the first read throws UninitializedPropertyAccessException.
     */
    private lateinit var property: PropertyUiModel
    /**
     * Non-null only while the view exists, so the fragment does not keep views after
     * onDestroyView.
     */
    private var binding: PinPadPropertyBinding? = null

    private fun getBinding(): PinPadPropertyBinding {
        // Throws NullPointerException when called with no view, for example from a state callback
        // or delayed runnable that runs after onDestroyView.
        return binding!!
    }

    private val doorSelectionSaveViewModel: DoorSelectionSaveViewModel by viewModel()
    private val greetingViewModel: GreetingViewModel by viewModel()
    private val inHomeViewModel: InHomeViewModel by viewModel()
    private val userRepository: ProfileRepository by inject()
    private val feedbackRepository: FeedbackUrlFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every handler wired here ends in getBinding, so a value delivered while no view exists
        // would throw.
        observe(greetingViewModel.state, ::onGreetingStateChanged)
        observe(greetingViewModel.failure, ::onFailureOccurred)
        observe(inHomeViewModel.state, ::onInHomeStateChanged)
        observe(inHomeViewModel.failure, ::onFailureOccurred)

        // Runs in onCreate so that property is set before onViewCreated, onResume and the click
        // handlers read it.
        readPropertyArgument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PinPadPropertyBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same pin pad filters as fetchInHomeData; the matching detach call is made in
        // onDestroy.
        inHomeViewModel.attach(InHomeViewModel.activePinPadFilter, InHomeViewModel.historyPinPadFilter)

        initializeRecyclerViews()
        fadeInContent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the delivery, code strength or approval flows
        // shows fresh greeting and delivery data.
        loadData()
        scheduleSaveSelectedDoor()
    }

    override fun onPause() {
        (childFragmentManager.findFragmentByTag("DeliveryApprovalDialogFragment") as?
            DeliveryApprovalDialogFragment)?.dismiss()
        super.onPause()
    }

    override fun onDestroy() {
        // Pairs with the attach call in onViewCreated.
        inHomeViewModel.detach()
        super.onDestroy()
    }

    /**
     * Cleanup resources on fragment view destruction
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /******************************************
     ******************* INIT ****************
     ******************************************/

    private fun initializeActiveDeliveriesRecyclerView(): TouchAwareRecyclerView {
        // Builds the horizontal active-delivery carousel and wires each card action to navigation
        // or the approval dialog.
        return getBinding().recyclerViewActiveDeliveries.apply {

            // Configure recycler view
            LinearSnapHelper().attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            setHasFixedSize(true)

            // Initialize adapter
            adapter = ActiveDeliveryAdapter(
                action = { model ->
                    navigateToInHomeFlow(model.id!!, model.deliveryPartnerLogoDarkUrl!!, model.deliveryPartnerId!!)
                },
                pendingDeliveryAction = { model ->
                    if (!model.approvalData.isNull()) {
                        showDeliveryApprovalDialog(model.id)
                    }
                },
                insertPinCodeAction = { model, vh, position ->
                    navigateToPinPadCodeStrengthFlow(model, property.doors[0].firstLock.id, vh, position)
                },
                editAction = { model, vh, position ->
                    analytics.track("pinpad_ihd_pin_edit")
                    navigateToPinPadCodeStrengthFlow(model, property.doors[0].firstLock.id, vh, position)
                }
            )

            // Configure item decoration
            addItemDecoration(CardSpacingItemDecoration())
        }
    }

    /******************************************
     ************** BETA FEEDBACK **************
     ******************************************/

    private fun setupBetaFeedbackButton() {
        // Searched in the activity's layout, not the fragment's, so it is null when the activity
        // has no such view, and then nothing below runs.
        val betaFeedbackButton: View? = activity?.findViewById(R.id.betaFeedbackButton)
        if (betaFeedbackButton != null) {
            (betaFeedbackButton.layoutParams as RelativeLayout.LayoutParams).apply {
                marginStart = 8.dpToPx()
                // The params are assigned back to the view so the new margins are applied on the
                // next layout.
                marginEnd = 48.dpToPx()
            }.also { betaFeedbackButton.layoutParams = it }
        }
        betaFeedbackButton?.setOnClickListener {
            launchFeedbackUrl()
        }
    }

    /******************************************
     *********** Recently viewed **************
     ******************************************/

    private fun scheduleSaveSelectedDoor() {
        // Schedule the save call after a second
        Handler().postDelayed({
            saveSelectedDoor()
        }, 1000)
    }

    private fun saveSelectedDoor() {
        // Any failure, such as an empty door list or a null door id, is logged instead of crashing
        // from the delayed callback.
        try {
            val selectedDoor = property.doors[0]
            doorSelectionSaveViewModel.saveLastDoorVisited(selectedDoor.id!!)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    private fun initializeRecyclerViews(): TouchAwareRecyclerView {
        with(getBinding()) {
            setupBetaFeedbackButton()
            // Both section lists get identical setup; the in-home state decides which one is
            // visible.
            initializeSectionsRecyclerView(recyclerViewSections)
            initializeSectionsRecyclerView(recyclerViewSectionsBottom)
            return initializeActiveDeliveriesRecyclerView()
        }
    }

    /******************************************
     ***************** SETUP *****************
     ******************************************/

    private fun launchFeedbackUrl() {
        analytics.track("beta_feedback_opened")
        // Tied to the view lifecycle, so the URL work is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope
            .launch {
                // The URL is built from the platform release string, the current user id, the
                // first door's first lock serial number and two fixed strings.
                openUrl(
                    url = feedbackRepository.createUrl(
                        "android-${Build.VERSION.RELEASE}",
                        userRepository.getCurrentUserId(),
                        listOf(property.doors[0].firstLock.serialNumber),
                        "3.13.0-1331-8ebceb64",
                        "https://feedback.example/to/FORM_ID#"
                    )
                )
            }
    }

    private fun fetchInHomeData() {
        // Loads active and history deliveries through the pin pad filters; results come back
        // through onInHomeStateChanged.
        inHomeViewModel.loadData(InHomeViewModel.activePinPadFilter, InHomeViewModel.historyPinPadFilter)
    }

    /******************************************
     ************* LOAD DATA *****************
     ******************************************/

    private fun readPropertyArgument() {
        arguments?.let {
            // A missing "arg_property" entry throws NullPointerException here, during onCreate.
            property = it.getParcelable<PropertyUiModel>("arg_property")!!
        }
    }

    private fun loadData() {
        loadGreeting()
        fetchInHomeData()
    }

    private fun loadGreeting() {
        // Passes the base fragment's night-mode flag; the result comes back through
        // onGreetingStateChanged.
        greetingViewModel.loadGreeting(isNightMode)
    }

    /******************************************
     ************* NAVIGATION ******************
     ******************************************/

    private fun navigateToHistory() {
        navigateSafely(findNavController(), R.id.toInHomePinpadFlow, null, null, null)
    }

    private fun navigateToInHomeFlow(
        deliveryId: String,
        partnerImageUrl: String,
        partnerId: String
    ) {

        // The same fade is used when entering, leaving and popping back, so both directions look
        // alike.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        val args = Bundle().apply {
            putString("arg_delivery_id", deliveryId)
            putString("arg_delivery_partner_image_url", partnerImageUrl)
            putString("arg_delivery_partner_id", partnerId)
        }

        navigateSafely(findNavController(), R.id.toInHomeFlow, args, navOptions, null)
    }

    private fun navigateToKeyholdersPinPadFlow() {
        val args = Bundle().apply {
            putInt("arg_should_skip_animation", 1)
            // The value stored under "arg_door_id" is the first door's first lock id.
            putString("arg_door_id", property.doors[0].firstLock.id)
        }
        navigateSafely(findNavController(), R.id.toKeyholdersPinPadFlow, args, null, null)
    }

    private fun navigateToPinPadCodeStrengthFlow(
        model: ActiveDeliveryUiModel,
        lockId: String,
        viewHolder: ActiveDeliveryAdapter.DeliveryViewHolder,
        position: Int
    ) {
        val args = Bundle().apply {
            putParcelable("arg_delivery", model)
            putString("arg_lock_id", lockId)
            putInt("arg_position", position)
        }

        // Each pair links a card view to its transition name for a shared-element animation; any
        // of these views without a transition name makes !! throw before navigation.
        val transitions = FragmentNavigatorExtras(
            viewHolder.ticketView to ViewCompat.getTransitionName(viewHolder.ticketView)!!,
            viewHolder.photo to ViewCompat.getTransitionName(viewHolder.photo)!!,
            viewHolder.deliveryState to ViewCompat.getTransitionName(viewHolder.deliveryState)!!,
            viewHolder.senderLabel to ViewCompat.getTransitionName(viewHolder.senderLabel)!!,
            viewHolder.senderText to ViewCompat.getTransitionName(viewHolder.senderText)!!,
            viewHolder.deliveryDateLabel to ViewCompat.getTransitionName(viewHolder.deliveryDateLabel)!!,
            viewHolder.deliveryDateText to ViewCompat.getTransitionName(viewHolder.deliveryDateText)!!,
            viewHolder.betweenLabel to ViewCompat.getTransitionName(viewHolder.betweenLabel)!!,
            viewHolder.startTimeText to ViewCompat.getTransitionName(viewHolder.startTimeText)!!,
            viewHolder.andLabel to ViewCompat.getTransitionName(viewHolder.andLabel)!!,
            viewHolder.endTimeText to ViewCompat.getTransitionName(viewHolder.endTimeText)!!,
            viewHolder.rightArrow to ViewCompat.getTransitionName(viewHolder.rightArrow)!!,
            viewHolder.toLabel to ViewCompat.getTransitionName(viewHolder.toLabel)!!,
            viewHolder.pinLayout to ViewCompat.getTransitionName(viewHolder.pinLayout)!!
        )

        navigateSafely(findNavController(), R.id.toPinPadCodeStrengthFlow, args, null, transitions)
    }

    /******************************************
     **************** CALLBACKS ****************
     ******************************************/

    private fun onDeliveryApprovalDialogResult(approved: Boolean) {
        // A rejected or dismissed approval causes no reload.
        if (approved) fetchInHomeData()
    }

    private fun onGreetingStateChanged(state: UIState?) {
        // A null state throws NullPointerException here.
        state!!
        if (state is UIState.Success) {
            // A Success whose data is not a GreetingUiModel throws ClassCastException; any other
            // state leaves the greeting unchanged.
            showGreeting(state.data as GreetingUiModel)
        }
    }

    private fun onInHomeStateChanged(state: InHomeUIState?) {
        state!!
        when {
            // Success and ActiveOnly both show the carousel, while HistoryOnly and Empty both hide
            // it; any other state leaves the views unchanged.
            state is InHomeUIState.Success<*> || state is InHomeUIState.ActiveOnly<*> -> {
                showActiveDeliveries(state)
            }
            state is InHomeUIState.HistoryOnly<*> || state == InHomeUIState.Empty -> {
                showNoDeliveries()
            }
        }
    }

    private fun handleSectionClick(model: PinPadSectionUiModel) {
        when (model.type) {
            PinPadSectionUiModel.Type.HISTORY -> navigateToHistory()
            PinPadSectionUiModel.Type.PEOPLE -> navigateToKeyholdersPinPadFlow()
            PinPadSectionUiModel.Type.SUPPORT -> openUrl("https://support.example/hc/sv")
            PinPadSectionUiModel.Type.LEARN -> openUrl("https://home.example/inhome-leverans")
        }
    }

    /******************************************
     *********** LAYOUT AND RENDERING *********
     ******************************************/

    private fun showActiveDeliveries(state: InHomeUIState) {
        with(getBinding()) {
            // Shows the top section list and hides the bottom one, the reverse of
            // showNoDeliveries, so at most one section list is visible.
            activeDeliveries.show()
            recyclerViewSectionsBottom.gone()
            recyclerViewActiveDeliveries.show()
            recyclerViewSections.show()

            // Checked again because the parameter has the base type; when called from
            // onInHomeStateChanged the else branch is never taken.
            when (state) {
                is InHomeUIState.Success<*> -> {
                    updateActiveDeliveries(
                        (state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>).first
                    )
                }
                is InHomeUIState.ActiveOnly<*> -> {
                    updateActiveDeliveries(
                        (state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>).first
                    )
                }
                else -> {}
            }
        }
    }

    private fun showDeliveryApprovalDialog(deliveryId: String?) {
        (childFragmentManager.findFragmentByTag("DeliveryApprovalDialogFragment") as?
            DeliveryApprovalDialogFragment)?.dismiss()

        // The function reference receives the dialog's result and reloads the deliveries only on
        // approval; a null id throws NullPointerException.
        DeliveryApprovalDialogFragment.newInstance(deliveryId!!, ::onDeliveryApprovalDialogResult)
            .show(childFragmentManager, "DeliveryApprovalDialogFragment")
    }

    private fun showNoDeliveries() {
        with(getBinding()) {
            // Invisible rather than gone, so the header keeps its space while the lists are
            // hidden.
            activeDeliveries.invisible()
            recyclerViewSections.gone()
            recyclerViewActiveDeliveries.gone()
            recyclerViewSectionsBottom.show()
        }
    }

    private fun showGreeting(greeting: GreetingUiModel) {
        // The user's first name fills the format argument of the chosen greeting string resource.
        getBinding().greetingTitle.text = getString(greeting.greetingRes, greeting.userFirstName)
    }

    private fun updateActiveDeliveries(deliveries: List<ActiveDeliveryUiModel>) {
        val adapter = getBinding().recyclerViewActiveDeliveries.adapter as ActiveDeliveryAdapter
        // Replaces the whole list and redraws every card, with no per-item change animation.
        adapter.models = deliveries
        adapter.notifyDataSetChanged()
    }

    private fun fadeInContent() {
        // Fades the background to full opacity over 1000 ms each time the view is created.
        getBinding().pinPadBackground.setAlphaAnimated(1f, 1000)
    }

    private fun initializeSectionsRecyclerView(view: RecyclerView) {
        with(view) {
            // Configure recycler view
            LinearSnapHelper().attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            setHasFixedSize(true)

            // Initialize adapter
            adapter = PinPadSectionAdapter(
                action = { section -> handleSectionClick(section) }
            )

            // Configure item decoration
            addItemDecoration(PinPadSpacingDecoration())
            // Inside with(view) this resolves to the fragment's postponeEnterTransition, since
            // RecyclerView has no such method. It runs once for each section list. The pre-draw
            // listener starts the transition once the list is laid out, and returns true, so that
            // frame is still drawn.
            postponeEnterTransition()
            viewTreeObserver.addOnPreDrawListener {
                startPostponedEnterTransition()
                return@addOnPreDrawListener true
            }
        }
    }

    companion object {
        /**
         * Stores the property under the key that readPropertyArgument reads, so fragments built
         * this way always have it.
         */
        fun newInstance(property: PropertyUiModel): PinPadPropertyFragment {
            return PinPadPropertyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_property", property)
                }
            }
        }
    }
}
