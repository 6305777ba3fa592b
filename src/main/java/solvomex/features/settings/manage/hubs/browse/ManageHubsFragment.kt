/*
 * Shows the user's hubs split into connected and unconnected sections, and navigates to a hub's
 * details or to hub installation. The view model's state and failure streams are observed from
 * onCreate. onViewCreated then wires the views and asks the view model to load, and
 * swipe-to-refresh reloads the same way. A Success state becomes header, hub and padding items
 * handed to HubAdapter, while Empty swaps the list for the empty-state layout. The binding exists
 * only between onCreateView and onDestroyView.
 */
package solvomex.features.settings.manage.hubs.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ManageHubsBinding
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import fennezo.common.presentation.framework.UIState
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.settings.manage.base.HubDetailsUiModel
import solvomex.features.settings.manage.hubs.adapters.HubAdapter
import solvomex.features.settings.manage.hubs.adapters.HubHeaderUiModel
import solvomex.features.settings.manage.hubs.adapters.HubListItem
import solvomex.features.settings.manage.hubs.adapters.HubPaddingUiModel

class ManageHubsFragment : BaseFragment() {

    private val viewModel by viewModel<ManageHubsViewModel>()

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding() asserts non-null, so it
     * may only be called while the view exists.
     */
    private var binding: ManageHubsBinding? = null
    private fun getBinding() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, yet both handlers go through
        // getBinding().
        observe(viewModel.state, ::onHubsStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ManageHubsBinding.inflate(inflater)
        return getBinding().root
    }

    private fun onHubsStateChanged(uiState: UIState?) {
        // The refresh spinner is stopped for every state, including the ones the when below
        // ignores.
        getBinding().swipeRefreshLayout.isRefreshing = false

        // A null state throws here; states other than Success and Empty leave the progress bar and
        // the list as they are.
        when (val state = uiState!!) {
            // Handle success
            is UIState.Success -> {
                // Success data is treated as a list of HubDetailsUiModel; this cast does not check
                // element types.
                val uiModel = state.data as List<HubDetailsUiModel>
                getBinding().progressBar.hide()
                showHubs(uiModel)
            }
            // Handle empty state
            is UIState.Empty -> {
                getBinding().progressBar.hide()
                showEmptyState()
            }
            else -> {}
        }

    }

    private fun showEmptyState() {
        getBinding().recyclerViewHubs.hide()
        getBinding().emptyStateLayout.show()
    }

    /**
     * Builds the adapter list in a fixed order: connected header and hubs, unconnected header and
     * hubs, then one padding row. A section with no hubs gets no header. For example, two active
     * and zero inactive hubs give header, hub, hub, padding, which is four items. Hubs keep their
     * incoming order within each section.
     */
    private fun showHubs(hubs: List<HubDetailsUiModel>) {
        getBinding().emptyStateLayout.hide()
        getBinding().recyclerViewHubs.show()

        val newListItems: MutableList<HubListItem> = mutableListOf()

        val activeHubs = ArrayList<HubDetailsUiModel>().also { activeHubs ->
            hubs.forEach { hub ->
                if (hub.isActive) {
                    activeHubs.add(hub)
                }
            }
        }

        val inactiveHubs = ArrayList<HubDetailsUiModel>().also { inactiveHubs ->
            hubs.forEach { hub ->
                if (!hub.isActive) {
                    inactiveHubs.add(hub)
                }
            }
        }

        if (activeHubs.isNotEmpty()) {
            // Headers and padding use constant ids so the adapter's id comparison matches them
            // across reloads.
            newListItems.add(HubHeaderUiModel(HUB_HEADER_ID, getString(R.string.connected_hubs)))
            newListItems.addAll(activeHubs)
        }

        if (inactiveHubs.isNotEmpty()) {
            newListItems.add(HubHeaderUiModel(HUB_UNCONNECTED_HEADER_ID, getString(R.string.unconnected_hubs)))
            newListItems.addAll(inactiveHubs)
        }

        newListItems.add(HubPaddingUiModel(HUB_BOTTOM_PADDING_ID))

        (getBinding().recyclerViewHubs.adapter as HubAdapter).items = newListItems
    }

    private fun initBackButton() {
        getBinding().backButton.setOnClickListener {
            handleBackPress()
        }
    }

    private fun initAddHubButton() {
        getBinding().installHubButton.setOnClickListener {
            navigateToHubInstallation()
        }
    }

    private fun initSwipeRefresh() {
        getBinding().swipeRefreshLayout.setOnRefreshListener {
            loadHubs()
        }
    }

    private fun initializeHubsRecyclerView() {
        getBinding().recyclerViewHubs.apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            // Declares that adapter changes never resize the RecyclerView itself, so it can skip
            // re-measuring on updates.
            setHasFixedSize(true)
            // A tapped hub row passes its nullable id and serial number on to the details screen.
            adapter = HubAdapter(hubDetailsAction = {
                navigateToHubDetails(
                    it.idOrNull,
                    it.serialNumber
                )
            })

        }
    }

    private fun setupViews() {
        initBackButton()
        initAddHubButton()
        initSwipeRefresh()
        initializeHubsRecyclerView()
    }

    private fun loadHubs() {
        viewModel.loadData()
    }

    /**
     * setupViews runs before loadHubs so the recycler view already holds its HubAdapter when
     * showHubs casts it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadHubs()
        baseActivity.trackEvent("manage_hubs_screen_loaded")
    }

    /**
     * The base class handles the failure first; both loading indicators are then cleared so the
     * screen does not stay in a loading state.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        getBinding().swipeRefreshLayout.isRefreshing = false
        getBinding().progressBar.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the view hierarchy, which can be destroyed while the
        // fragment instance lives on.
        binding = null
    }

    private fun navigateToHubInstallation() {
        // The same fade pair is used for forward and back transitions.
        val navOptions = NavOptions
            .Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        findNavController().navigateSafely(
            R.id.toHubInstallationFlow,
            args = null,
            navOptions = navOptions,
            extras = null
        )
    }

    private fun navigateToHubDetails(
        hubId: String?,
        serialNumber: String?
    ) {
        // The details destination receives both values under these keys; either may be null.
        val arguments = Bundle().apply {
            putString("arg_hub_id", hubId)
            putString("arg_hub_serial_number", serialNumber)
        }

        // Shared element transition for the back button
        val extras = FragmentNavigatorExtras(getBinding().backButton to "back")

        findNavController().navigateSafely(
            R.id.toManageHubsDetails,
            args = arguments,
            navOptions = null,
            extras = extras
        )
    }

    /**
     * Ids for the rows that are not hubs; they are distinct from each other so the adapter's id
     * comparison never confuses the two headers or the padding.
     */
    companion object {
        private const val HUB_HEADER_ID = "hub-header-id"
        private const val HUB_UNCONNECTED_HEADER_ID = "hub-unconnected-header-id"
        private const val HUB_BOTTOM_PADDING_ID = "hub-padding-id"
    }
}
