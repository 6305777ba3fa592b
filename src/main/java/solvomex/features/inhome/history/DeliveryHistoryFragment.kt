/*
 * Shows the delivery history list from the shared InHomeViewModel and opens a details screen when
 * an entry is tapped. onCreate subscribes to the view model's state and failure streams.
 * onViewCreated wires the back button, pull-to-refresh and the list, then requests data with the
 * pin-pad filters. Each state emission stops the refresh spinner and switches between the progress
 * bar, the empty layout and the list. Only the second list of the data pair is displayed, and the
 * binding is valid only between onCreateView and onDestroyView.
 */
package solvomex.features.inhome.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeliveryHistoryBinding
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show as visible
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.inhome.InHomeViewModel
import solvomex.features.inhome.adapters.DeliveryHistoryAdapter
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import solvomex.features.inhome.models.DeliveryHistoryUiModel

class DeliveryHistoryFragment : BaseFragment() {
    private var _binding: DeliveryHistoryBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private val viewModel: InHomeViewModel by viewModel()

    private fun setupClickListeners() =
        binding.backButton.setOnClickListener { handleBackPress() }

    private fun setupRecyclerView() =
        binding.recyclerViewDeliveryHistory.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            // The adapter hands back the tapped item, and only its id, dark logo URL and partner
            // id are forwarded to the details screen.
            adapter = DeliveryHistoryAdapter { openDeliveryDetails(
                id = it.id,
                deliveryPartnerLogoDarkUrl = it.deliveryPartnerLogoDarkUrl,
                deliveryPartnerId = it.deliveryPartnerId
            ) }

            val animation = AnimationUtils.loadLayoutAnimation(this.context, R.anim.layout_animation_from_bottom)
            layoutAnimation = animation
        }

    /**
     * A pull reruns the same load; the spinner is cleared by the next state emission in
     * onInHomeStateChanged.
     */
    private fun setupRefresh() =
        binding.swipeRefresh.setOnRefreshListener { fetchDeliveries() }

    private fun setupViews() {
        setupClickListeners()
        setupRefresh()
        setupRecyclerView()
    }

    private fun fetchDeliveries() {
        viewModel.loadData(
            activeFilter = InHomeViewModel.Companion.activePinPadFilter,
            historyFilter = InHomeViewModel.Companion.historyPinPadFilter
        )
    }

    private fun openDeliveryDetails(
        id: String,
        deliveryPartnerLogoDarkUrl: String?,
        deliveryPartnerId: String?,
    ) {
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        val bundle = Bundle().apply {
            // These keys must match the ones the details destination reads; a null logo URL or
            // partner id is stored as null.
            putString("arg_delivery_id", id)
            putString("arg_delivery_partner_image_url", deliveryPartnerLogoDarkUrl)
            putString("arg_delivery_partner_id", deliveryPartnerId)
        }

        navigateSafely(
            navController = findNavController(),
            id = R.id.toInHomeDetails,
            args = bundle,
            navOptions = navOptions,
            extras = null
        )
    }

    private fun onInHomeStateChanged(state: InHomeViewModel.State?) {
        // Every state clears the swipe spinner, including Loading, which then shows the central
        // progress bar instead.
        binding.swipeRefresh.isRefreshing = false

        // A null state throws here. ActiveOnly counts as empty because this screen shows history
        // only, so a result with only active deliveries leaves nothing to list.
        when (state!!) {
            is InHomeViewModel.State.Success<*>,
            is InHomeViewModel.State.HistoryOnly<*> -> showDeliveriesState(state)

            is InHomeViewModel.State.ActiveOnly<*>,
            InHomeViewModel.State.Empty -> showEmptyState()

            InHomeViewModel.State.Loading -> showLoading()
        }
    }


    private fun showEmptyState() =
        binding.run {
            progressBar.gone()
            recyclerViewDeliveryHistory.gone()
            emptyStateLayout.visible()
        }

    private fun showLoading() =
        binding.run {
            recyclerViewDeliveryHistory.gone()
            emptyStateLayout.gone()
            progressBar.visible()
        }

    private fun showDeliveriesState(state: InHomeViewModel.State) =
        binding.run {
            emptyStateLayout.gone()
            progressBar.gone()
            recyclerViewDeliveryHistory.visible()

            // Only Success and HistoryOnly reach this function, so the else branch does nothing.
            when (state) {
                is InHomeViewModel.State.Success<*> -> {
                    // This is an unchecked cast, so data that is not a Pair fails here. The first
                    // list holds active deliveries and is ignored; second is the history list.
                    with(state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>) {
                        showDeliveries(second)
                    }
                }

                is InHomeViewModel.State.HistoryOnly<*> -> {
                    with(state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>) {
                        showDeliveries(second)
                    }
                }

                else -> Unit
            }
        }

    /**
     * The whole list is replaced and every row is redrawn without diffing. The cast relies on the
     * adapter set in setupRecyclerView.
     */
    private fun showDeliveries(historyDeliveries: List<DeliveryHistoryUiModel>) =
        binding.run {
            (recyclerViewDeliveryHistory.adapter as DeliveryHistoryAdapter)
                .items = historyDeliveries

            (recyclerViewDeliveryHistory.adapter as DeliveryHistoryAdapter)
                .notifyDataSetChanged()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.state, ::onInHomeStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container, so layout params come from the layout's root alone.
        _binding = DeliveryHistoryBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs on each view creation, so returning to this screen, for example from the details
        // screen, triggers a fresh load.
        fetchDeliveries()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the view reference, so any later access through binding throws until the view
        // is created again.
        _binding = null
    }
}
