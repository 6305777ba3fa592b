/*
 * Lists the Wi-Fi networks held in the shared view model's registration data so the user can pick
 * one. The list is bound once, when the view is created. Tapping a network stores it as the
 * selection and then calls the base class's back handling. The credentials screen reads that
 * selection in its onResume.
 */
package solvomex.features.installation.hubs.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.HubWifiListBinding
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import solvomex.features.installation.hubs.wifi.adapters.WifiNetworkAdapter

class HubWifiListFragment : BaseHubInstallationFragment() {

    private val hubInstallationViewModel: HubInstallationViewModel by lazy {
        getSharedViewModel<HubInstallationViewModel>()
    }
    private var _binding: HubWifiListBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HubWifiListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // This must run after setupViews because it casts the adapter that initializeRecyclerView
        // creates, and with no adapter set the cast fails.
        bindWifiNetworks()
        analytics.trackScreen("choose_wifi_screen")
    }

    private fun setupViews() {
        initializeBackButton()
        initializeRecyclerView()
    }

    private fun initializeBackButton() {
        binding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun initializeRecyclerView() = with(binding) {
        recyclerViewWifiNetworks.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Fixed size lets the list skip re-measuring itself when the adapter's contents
            // change.
            setHasFixedSize(true)
            // The selection is stored before going back, so a screen that reads it on resume sees
            // the new network.
            adapter = WifiNetworkAdapter(
                onItemClick = { wifiNetwork ->
                    hubInstallationViewModel.setWifiSelection(wifiNetwork)
                    handleBackPress()
                }
            )
            // Items animate in from the bottom when the list is first laid out.
            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                recyclerViewWifiNetworks.context,
                R.anim.layout_animation_from_bottom
            )
        }
    }

    /**
     * The wifiList is copied into the adapter only here, so later changes to it show up only after
     * the view is recreated.
     */
    private fun bindWifiNetworks() {
        (binding.recyclerViewWifiNetworks.adapter as WifiNetworkAdapter).networks = (
            hubInstallationViewModel.registrationData.wifiList
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed views are not kept alive through this fragment.
        _binding = null
    }
}
