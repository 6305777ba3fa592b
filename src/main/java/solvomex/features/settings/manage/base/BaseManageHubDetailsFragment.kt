/*
 * Shows the details of one hub, whose id and serial number come from the fragment arguments, and
 * lets the user pair it, open its first paired lock, or open fix, Wi-Fi password and sell dialogs.
 * onCreate subscribes to two view models, and onViewCreated wires the views and starts the load. A
 * Success state stores the hub, binds it and then asks the reset view model whether the reset
 * options should appear. The dialogs report result codes back to onDialogResult, which reloads,
 * leaves, or leaves and opens the installation flow. Subclasses supply openHubDetails for the pair
 * button.
 */
package solvomex.features.settings.manage.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.widget.TextViewCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionSet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.ManageHubDetailsBinding
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.framework.UIState
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.extensions.makeCopyOnClick
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.features.settings.manage.hubs.details.dialog.FixHubDialogFragment
import solvomex.features.settings.manage.hubs.details.dialog.HubSellDialogFragment
import solvomex.features.settings.manage.hubs.details.dialog.HubWifiPasswordChangeDialogFragment
import utils.isNull
import java.text.DateFormat
import java.text.SimpleDateFormat

abstract class BaseManageHubDetailsFragment : BaseFragment() {

    private val hubDetailsViewModel: ManageHubDetailsViewModel by viewModel()
    private val canUserResetHubViewModel: CanUserResetHubViewModel by viewModel()

    /**
     * Set in onCreateView and cleared in onDestroyView, so reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: ManageHubDetailsBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Assigned only when a Success state arrives; the three dialog methods read it and throw if it
     * has not been assigned yet.
     */
    private lateinit var hub: HubDetailsUiModel

    private fun setupViews() {
        setupBackButton()
        setupRefresh()
        showSerialNumber()
    }

    /**
     * Each transition gets its own new HubTransitionSet lasting 550 ms; both stay null when the
     * fragment has no activity.
     */
    private fun setupTransitions() {
        enterTransition =
            if (activity != null) HubTransitionSet().apply { duration = 550; interpolator = AccelerateDecelerateInterpolator() } else null

        exitTransition =
            if (activity != null) HubTransitionSet().apply { duration = 550; interpolator = AccelerateDecelerateInterpolator() } else null
    }

    private fun setupBackButton() = binding.backButton.setOnClickListener { handleBackPress() }

    /**
     * Called on every bind, so each new state replaces the previous listener with the current
     * first lock.
     */
    private fun setupLockClickListener(lockId: String, lockName: String) {
        binding.connectedLockButtonLayout.setOnClickListener {
            navigateToLockDetails(lockId, lockName)
        }
    }

    /**
     * A pull reloads the data; the spinner is stopped in onHubDetailsStateChanged or
     * onFailureOccurred.
     */
    private fun setupRefresh() =
        binding.swipeRefreshLayout.setOnRefreshListener { loadHubDetails() }

    private fun showSerialNumber() {
        binding.hubSerialNumberTitle.text = arguments?.getString(ARG_HUB_SERIAL_NUMBER)
    }

    /**
     * The hub id argument is required; the !! throws if it is missing.
     */
    private fun loadHubDetails() {
        hubDetailsViewModel.loadData(arguments?.getString(ARG_HUB_ID)!!)
    }

    private fun navigateToHubInstallation() {
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        findNavController().navigateSafely(
            R.id.toHubInstallationFlow,
            null, navOptions, null
        )
    }

    private fun navigateToLockDetails(lockId: String, lockName: String) {
        // The back button is passed as a shared element named "back" to the lock details
        // destination.
        val extras = FragmentNavigatorExtras(binding.backButton to "back")
        findNavController().navigateSafely(
            R.id.toManageLockDetails,
            Bundle().apply {
                putString(ARG_LOCK_ID, lockId)
                putString(ARG_LOCK_NAME, lockName)
            },
            null, extras
        )
    }

    /**
     * A null state throws because of the !!; Allowed shows the reset options and Denied hides
     * them.
     */
    private fun onCanUserResetHubStateChanged(state: CanUserResetHubViewModel.ResetPermission?) {
        when (state!!) {
            is CanUserResetHubViewModel.ResetPermission.Allowed -> showResetHubOptions()
            is CanUserResetHubViewModel.ResetPermission.Denied -> hideResetHubOptions()
        }
    }

    /**
     * Result codes come from the three dialogs: 0 reloads, 1 goes back, and 2 goes back and then
     * opens the installation flow, in that order. Any other code is ignored.
     */
    private fun onDialogResult(result: Int) {
        when (result) {
            RESULT_CODE_CANCELED -> loadHubDetails()
            RESULT_CODE_FIXED -> handleBackPress()
            RESULT_CODE_DELETED -> {
                handleBackPress()
                navigateToHubInstallation()
            }
            else -> { /* NOP */
            }
        }
    }

    private fun onHubDetailsStateChanged(state: UIState?) {
        // The refresh spinner is stopped for every state; states other than Success leave the rest
        // of the view unchanged.
        binding.swipeRefreshLayout.isRefreshing = false

        val current = state!!
        if (current is UIState.Success) {
            binding.progressBar.hide()

            // A Success payload that is not a HubDetailsUiModel throws ClassCastException here.
            hub = current.data as HubDetailsUiModel

            // hub is assigned before this bind so that the dialogs opened later read the same
            // model.
            bindHubDetails(current.data as HubDetailsUiModel)
            checkResetAvailability(current.data as HubDetailsUiModel)
        }
    }

    /**
     * Any dialog already shown under this tag is dismissed first, so only one copy is open at a
     * time. Its result goes to onDialogResult.
     */
    private fun showFixHubDialog() {
        (parentFragmentManager.findFragmentByTag(FIX_HUB_DIALOG_TAG) as? BottomSheetDialogFragment)?.dismiss()

        FixHubDialogFragment.newInstance(hub.idOrNull!!, hub.isActive, ::onDialogResult)
            .show(parentFragmentManager, FIX_HUB_DIALOG_TAG)
    }

    private fun showHubWifiPasswordChangeDialog() {
        (parentFragmentManager.findFragmentByTag(HUB_WIFI_PASSWORD_CHANGE_DIALOG_TAG) as? BottomSheetDialogFragment)?.dismiss()

        HubWifiPasswordChangeDialogFragment.newInstance(hub.idOrNull!!, ::onDialogResult)
            .show(parentFragmentManager, HUB_WIFI_PASSWORD_CHANGE_DIALOG_TAG)
    }

    /**
     * Makes the layout visible and fades it to full opacity over 550 ms, then wires the three
     * buttons to their dialogs.
     */
    private fun showResetHubOptions() {
        binding.resetHubLayout.show()
        binding.resetHubLayout.setAlphaAnimated(
            alpha = 1F,
            durationMs = 550
        )

        binding.resetHubButton.setOnClickListener {
            showFixHubDialog()
        }

        binding.wifiChangeButton.setOnClickListener {
            showHubWifiPasswordChangeDialog()
        }

        binding.sellingYourHubButton.setOnClickListener {
            showSellHubDialog()
        }
    }

    private fun showSellHubDialog() {
        (parentFragmentManager.findFragmentByTag(SELL_HUB_DIALOG_TAG) as? BottomSheetDialogFragment)?.dismiss()

        HubSellDialogFragment.newInstance(hub.idOrNull!!, ::onDialogResult)
            .show(parentFragmentManager, SELL_HUB_DIALOG_TAG)
    }

    /**
     * Called by the pair button with the hub's id and serial number; both are asserted non-null.
     */
    abstract fun openHubDetails(hubId: String, serialNumber: String)

    private fun bindHubDetails(model: HubDetailsUiModel) {
        binding.pairButton.setOnClickListener {
            openHubDetails(model.idOrNull!!, model.serialNumber!!)
        }

        // Only the first paired lock is shown: with two locks, only index 0 is bound. A null or
        // empty list hides the section.
        val locks = model.pairedLocks

        if (locks.isNullOrEmpty()) {
            binding.connectedLockLayout.hide()
        } else {
            binding.connectedLockLayout.show()
            binding.lockName.text = locks[0].doorName
            binding.locationName.text = getString(R.string.at, locks[0].propertyName)
            binding.lockPhoto.setImageResource(
                if (locks[0].hasLatch()) R.drawable.latch else R.drawable.lock
            )

            // The lock's id and door name are asserted non-null and passed on to lock details.
            setupLockClickListener(locks[0].id!!, locks[0].doorName!!)
        }

        // The status text and its style follow isActive: the positive style for connected, the
        // negative style for disconnected.
        if (model.isActive) {
            binding.statusTextView.text = getString(R.string.connected)
            TextViewCompat.setTextAppearance(binding.statusTextView, R.style.Widget_Glue_Table_Title_Positive)
        } else {
            binding.statusTextView.text = getString(R.string.disconnected)
            TextViewCompat.setTextAppearance(binding.statusTextView, R.style.Widget_Glue_Table_Title_Negative)
        }

        binding.firmwareVersionTextView.text =
            getString(R.string.version, model.firmwareVersion)
        // The copied text is the formatted version string as set just above, not the raw
        // firmwareVersion.
        binding.firmwareVersionLayout.makeCopyOnClick(
            binding.backgroundLayout,
            binding.firmwareVersionTextView.text.toString(),
            R.drawable.snack_background
        )

        // A null lastSeen leaves the text empty. Otherwise the date pattern "d MMM yyyy" and the
        // time pattern "HH:mm" fill the two placeholders of last_seen, using the default locale.
        binding.lastSeenTextView.text = when (model.lastSeen.isNull()) {
            true -> ""
            false -> {
                val dateFormatter: DateFormat = SimpleDateFormat("d MMM yyyy")
                val timeFormatter: DateFormat = SimpleDateFormat("HH:mm")
                getString(
                    R.string.last_seen,
                    dateFormatter.format(model.lastSeen),
                    timeFormatter.format(model.lastSeen)
                )
            }
        }

        binding.hubLayout.show()
        binding.hubLayout.setAlphaAnimated(
            alpha = 1F,
            durationMs = 550
        )
    }

    /**
     * ownerId is asserted non-null; the answer comes back through the resetState observer into
     * onCanUserResetHubStateChanged.
     */
    private fun checkResetAvailability(model: HubDetailsUiModel) {
        canUserResetHubViewModel.canUserResetHub(
            model.ownerId!!,
            model.pairedLocks
        )
    }

    private fun hideResetHubOptions() {
        binding.resetHubLayout.hide()
        // The alpha is set to 0 at once, so a later showResetHubOptions fades in from fully
        // transparent.
        binding.resetHubLayout.setAlphaAnimated(
            alpha = 0F,
            durationMs = 0
        )
        // The empty listeners replace the ones set in showResetHubOptions, so these buttons open
        // nothing while hidden.
        binding.resetHubButton.setOnClickListener { }

        binding.sellingYourHubButton.setOnClickListener { }
    }

    /**
     * Transition set used for the fragment's enter and exit transitions; its transitions run together.
     */
    class HubTransitionSet : TransitionSet() {
        init {
            // All three transitions run at the same time, not one after another.
            ordering = ORDERING_TOGETHER

            addTransition(androidx.transition.ChangeBounds()).addTransition(androidx.transition.ChangeTransform())
                .addTransition(androidx.transition.ChangeImageTransform())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Dismisses any of the three dialogs still shown under their tags before the pause completes.
     */
    override fun onPause() {
        (parentFragmentManager.findFragmentByTag(FIX_HUB_DIALOG_TAG) as? BottomSheetDialogFragment)?.dismiss()
        (parentFragmentManager.findFragmentByTag(SELL_HUB_DIALOG_TAG) as? BottomSheetDialogFragment)?.dismiss()
        (parentFragmentManager.findFragmentByTag(HUB_WIFI_PASSWORD_CHANGE_DIALOG_TAG) as? BottomSheetDialogFragment)?.dismiss()

        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ManageHubDetailsBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupTransitions()

        loadHubDetails()
    }

    /**
     * The failure is handled by the superclass; here only the refresh spinner is stopped.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)

        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Observers are registered once per fragment instance, not per view. Every handler reads
     * binding, which exists only between onCreateView and onDestroyView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(canUserResetHubViewModel.resetState, ::onCanUserResetHubStateChanged)
        observe(hubDetailsViewModel.state, ::onHubDetailsStateChanged)
        observe(hubDetailsViewModel.failure, ::onFailureOccurred)
    }

    /**
     * The result codes are the values the dialogs pass to onDialogResult. The arg keys name the
     * Bundle entries read here and the ones written for lock details.
     */
    companion object {
        const val ARG_LOCK_ID = "arg_lock_id"
        const val ARG_LOCK_NAME = "arg_lock_name"
        const val ARG_HUB_ID = "arg_hub_id"
        const val ARG_HUB_SERIAL_NUMBER = "arg_hub_serial_number"
        const val RESULT_CODE_CANCELED = 0
        const val RESULT_CODE_FIXED = 1
        const val RESULT_CODE_DELETED = 2
        private const val FIX_HUB_DIALOG_TAG = "FixHubDialogFragment"
        private const val SELL_HUB_DIALOG_TAG = "HubSellDialogFragment"
        private const val HUB_WIFI_PASSWORD_CHANGE_DIALOG_TAG =
            "HubWifiPasswordChangeDialogFragment"
    }
}
