/*
 * Presents a split-plate screen with a two-tab video pager and three panels (split-plate, status,
 * opt-in) that the user moves between with buttons, only one visible at a time. Opting in asks for
 * confirmation in an alert dialog and then asks the capabilities view model to turn split mode on;
 * opting out turns it off straight away. When the view model reports an Updated state, the
 * subclass's navigate runs, first through showSmartAlertsDialog if the door-open alert argument is
 * 1. The binding exists only from onCreateView to onDestroyView, so every view access must happen
 * in that span.
 */
package solvomex.features.installation.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.SplitPlateBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.pager.ListFragmentStateAdapter
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.features.installation.locks.glue.calibration.LockCapabilitiesViewModel

abstract class BaseSplitPlateFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that span.
     */
    private var binding: SplitPlateBinding? = null
    /**
     * The getter is renamed for the JVM because its default name, getViewModel, would clash with
     * the private function of that name below.
     */
    @get:JvmName("capabilitiesViewModel") private val viewModel: LockCapabilitiesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so state changes drive navigation and failures reach
        // onFailureOccurred for this fragment instance, not only while a view exists.
        observe(viewModel.state, ::onCapabilitiesStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SplitPlateBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views while the fragment object itself may live on.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        // Each new view starts on the split-plate panel, whatever panel was shown before.
        showSplitPlateLayout()
    }

    /**
     * Called after a successful split-mode update; each subclass decides the destination.
     */
    abstract fun navigate()

    /** Leaves the split-plate screen as the back button does, for screens with no next step. */
    fun proceed() {
        handleBackPress()
    }

    private fun initTabs() {
        setupViewPager()
    }

    private fun onCapabilitiesStateChanged(state: LockCapabilitiesViewModel.CapabilityState?) {
        // A null state throws here; only Updated leads anywhere, and every other state is ignored.
        when (state!!) {
            is LockCapabilitiesViewModel.CapabilityState.Updated -> {
                if (shouldShowDoorOpenAlert()) {
                    showSmartAlertsDialog { navigate() }
                } else {
                    navigate()
                }
            }
            else -> {
            }
        }
    }

    private fun shouldShowDoorOpenAlert(): Boolean {
        // Missing arguments or a missing key give 0, so only an explicit 1 shows the alert; 2 does
        // not.
        return arguments?.getInt("arg_should_show_door_open_alert_dialog", 0) == 1
    }

    /**
     * Only the positive button changes anything; cancelling or dismissing leaves split mode as it
     * was.
     */
    private fun showOptInDialog() {
        val builder = AlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.split_plate_opt_in_title))
        builder.setMessage(getString(R.string.split_plate_opt_in_message))
        builder.setPositiveButton(getString(R.string.yes_enable)) { dialog, which ->
            onOptInConfirmed(dialog, which)
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            onOptInCancelled(dialog, which)
        }
        builder.create().show()
    }

    private fun onOptInConfirmed(dialog: DialogInterface, which: Int) {
        enableSplitPlate()
    }

    private fun onOptInCancelled(dialog: DialogInterface, which: Int) {
        // nothing to do
    }

    /**
     * Each show*Layout function makes exactly one panel visible and sets that panel's click
     * listeners again, replacing any listener set on an earlier visit.
     */
    private fun showSplitPlateLayout() {
        with(getBinding()) {
            show(splitPlateLayout)
            hide(statusLayout)
            hide(optInLayout)
            splitPlateReadMore.setOnClickListener(::onSplitPlateReadMoreClicked)
            tellMeMoreButton.setOnClickListener(::onStatusTabClicked)
        }
    }

    private fun showStatusLayout() {
        with(getBinding()) {
            hide(splitPlateLayout)
            show(statusLayout)
            hide(optInLayout)
            statusReadMore.setOnClickListener(::onStatusReadMoreClicked)
            gotItButton.setOnClickListener(::onOptInFromStatusClicked)
            backStatus.setOnClickListener(::onSplitPlateFromStatusClicked)
        }
    }

    private fun showOptInLayout() {
        with(getBinding()) {
            hide(splitPlateLayout)
            hide(statusLayout)
            show(optInLayout)
            optInReadMore.setOnClickListener(::onReadMoreClicked)
            optInButton.setOnClickListener(::onOptInClicked)
            optOutButton.setOnClickListener(::onDisableClicked)
            backOptIn.setOnClickListener(::onStatusButtonClicked)
        }
    }

    private fun onSplitPlateReadMoreClicked(view: View) {
        showReadMoreDialog()
    }

    private fun onStatusReadMoreClicked(view: View) {
        showReadMoreDialog()
    }

    private fun onOptInFromStatusClicked(view: View) {
        showOptInLayout()
    }

    private fun onSplitPlateFromStatusClicked(view: View) {
        showSplitPlateLayout()
    }

    private fun onStatusButtonClicked(view: View) {
        showStatusLayout()
    }

    private fun onStatusTabClicked(view: View) {
        showStatusLayout()
    }

    private fun onReadMoreClicked(view: View) {
        showReadMoreDialog()
    }

    private fun onOptInClicked(view: View) {
        showOptInDialog()
    }

    private fun onDisableClicked(view: View) {
        disableSplitPlate()
    }

    /**
     * Any read-more sheet already shown under the tag is dismissed first, so repeated taps leave a
     * single sheet.
     */
    private fun showReadMoreDialog() {
        (
            childFragmentManager.findFragmentByTag(DIALOG_READ_MORE)
                as? BottomSheetDialogFragment
            )?.dismiss()
        SplitPlateReadMoreDialogFragment.newInstance().show(childFragmentManager, DIALOG_READ_MORE)
    }

    private fun enableSplitPlate() {
        // Throws if the fragment has no arguments; a missing key yields the empty default instead.
        getViewModel().updateSplitMode(
            lockId = arguments?.getString("arg_lock_id", "")!!,
            singleUser = false,
            splitMode = true,
            appVersionResponse = true
        )
    }

    /**
     * Same request with splitMode false, sent without a confirmation dialog.
     */
    private fun disableSplitPlate() {
        getViewModel().updateSplitMode(
            lockId = arguments?.getString("arg_lock_id", "")!!,
            singleUser = false,
            splitMode = false,
            appVersionResponse = true
        )
    }

    private fun getBinding(): SplitPlateBinding {
        return binding!!
    }

    private fun getViewModel(): LockCapabilitiesViewModel {
        return viewModel
    }

    @Suppress("MagicNumber")
    private fun setupViewPager() {
        // Page order must match configureTab: index 0 plays the split-plate video and index 1 the
        // single-plate one.
        getBinding().viewPager
            .apply {
                adapter = ListFragmentStateAdapter(
                    fragment = this@BaseSplitPlateFragment,
                    fragments = listOf(
                        VideoPlayerFragment.newInstance(R.raw.split_plate),
                        VideoPlayerFragment.newInstance(R.raw.single_plate)
                    )
                )
                // With two pages, a limit of 2 keeps both video pages created, so switching tabs
                // does not destroy either player.
                offscreenPageLimit = 2
            }

        TabLayoutMediator(
            getBinding().tabLayout,
            getBinding().viewPager,
            ::configureTab
        ).attach()
    }

    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Any position other than 0 or 1 leaves the tab text unset.
        when (position) {
            0 ->
                tab.text = getString(R.string.split_plate)
            1 ->
                tab.text = getString(R.string.regular)
        }
    }

    companion object {
        private const val DIALOG_READ_MORE = "SplitPlateReadMoreDialogFragment"
    }
}
