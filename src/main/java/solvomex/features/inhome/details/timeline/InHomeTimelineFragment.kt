/*
 * Shows one delivery's event timeline, grouped by day. onCreate reads the delivery id and
 * subscribes to the view model's state and failure streams. onViewCreated logs a view event, wires
 * the list adapter and pull-to-refresh, then asks the view model to load. A success state becomes
 * per-day sections, each a header followed by that day's events. The adapter's callbacks open the
 * videos screen or the phone dialer.
 */
package solvomex.features.inhome.details.timeline

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.InhomeTimelineBinding
import app.dates.with as withTimeFields
import app.result.FeatureFailure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.inhome.details.timeline.adapters.DeliveryTimelineAdapter
import solvomex.features.inhome.details.timeline.adapters.DeliveryTimelineHeaderUiModel
import solvomex.features.inhome.details.timeline.adapters.TimelineItem
import solvomex.features.lockactivity.adapters.formatRelativeDate
import java.util.Date

class InHomeTimelineFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so no view references outlive the
     * fragment's view.
     */
    private var binding: InhomeTimelineBinding? = null

    private val viewModel: DeliveryTimelineViewModel by viewModel()

    /**
     * Throws if read while binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val safeBinding: InhomeTimelineBinding
        get() = binding!!

    lateinit var deliveryId: String
    private lateinit var deliveryTimelineAdapter: DeliveryTimelineAdapter

    /**
     * A null state throws. Any state other than Success returns early and leaves the progress bar
     * and refresh indicator as they are.
     */
    private fun onTimelineChanged(state: UiState?) {
        safeBinding.run {
            val currentState = state!!
            if (currentState !is UiState.Success) return

            val uiModels = currentState.data as List<DeliveryTimelineEventUiModel>
            groupTimelineByDate(uiModels)

            progressBar.hide()
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun groupTimelineByDate(uiModels: List<DeliveryTimelineEventUiModel>) {
        // mutableMapOf keeps insertion order, so days appear in the order of their first event.
        // For example, events at 09:00 and 17:30 on one day and one event the next day give:
        // header, two events, header, one event.
        val timelineMap: MutableMap<Date, MutableList<DeliveryTimelineEventUiModel>> =
            mutableMapOf()
        uiModels.forEach {
            // Events are grouped by the start of their day
            val date = it.eventDate!!.withTimeFields(hour = 0, minute = 0, second = 0, millisecond = 0)
            val entries = timelineMap.getOrElse(date) { mutableListOf() }
            entries.add(it)
            // getOrElse does not store the new list it creates, so without this write-back a day's
            // first event would be lost.
            timelineMap[date] = entries
        }

        val items = mutableListOf<TimelineItem>()
        timelineMap.forEach {
            val dayEvents = it.value
            // The header is formatted from the first event's own date, not from the truncated key.
            val date = dayEvents[0].eventDate!!
            val formattedDate = date.formatRelativeDate(requireContext(), "d MMMM")
                .let { day ->
                    when (day) {
                        // When the relative formatter returns the lock-activity "recent" string,
                        // the header reads "Today" instead.
                        getString(R.string.lock_activity_recent) -> "Today"
                        else -> day
                    }
                }
            // The header id embeds the label, for example "delivery-timeline-header-id-5 March".
            items.add(DeliveryTimelineHeaderUiModel("delivery-timeline-header-id-$formattedDate", formattedDate))
            items.addAll(dayEvents)
        }
        deliveryTimelineAdapter.assignItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logged before super.onViewCreated, using the deliveryId already set in onCreate.
        analytics.trackEvent(
            "delivery_timeline_view",
            mapOf(
                "delivery_id" to deliveryId
            )
        )

        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadTimeline()
    }

    /**
     * Removes only plain spaces, so "12 34 56" becomes "123456". Other separators are kept.
     */
    private fun removeSpaces(request: String): String {
        return request.replace(" ", "")
    }

    private fun setupRecyclerView() {
        safeBinding.timelineRecyclerView.run {
            layoutManager = LinearLayoutManager(requireActivity())
            deliveryTimelineAdapter = DeliveryTimelineAdapter(
                { deliveryId, videoNames, deliveryPartnerName, deliveryPartnerImageUrl ->
                    navigateToDeliveryVideos(
                        deliveryId,
                        videoNames,
                        deliveryPartnerName,
                        deliveryPartnerImageUrl
                    )
                },
                { request ->
                    dialPhoneNumber(removeSpaces(request))
                }
            )
            adapter = deliveryTimelineAdapter
        }
    }

    private fun setupRefreshListener() {
        safeBinding.swipeRefreshLayout.setOnRefreshListener {
            loadTimeline()
        }
    }

    private fun setupViews() {
        setupRecyclerView()
        setupRefreshListener()
    }

    /**
     * Runs on the first view creation and on every pull-to-refresh. The result comes back through
     * the uiState observer.
     */
    private fun loadTimeline() {
        viewModel.loadData(deliveryId)
    }

    private fun navigateToDeliveryVideos(
        deliveryId: String,
        videoNames: List<String>,
        deliveryPartnerName: String,
        deliveryPartnerImageUrl: String
    ) {
        val bundle = Bundle().apply {
            putString("arg_delivery_id", deliveryId)
            // putStringArrayList needs an ArrayList, so the names are copied into one.
            putStringArrayList("arg_video_name", ArrayList(videoNames))
            putString("arg_delivery_partner_name", deliveryPartnerName)
            putString("arg_delivery_partner_image_url", deliveryPartnerImageUrl)
        }

        val animations = NavOptions.Builder()
            .setExitAnim(R.anim.fade_out)
            .setEnterAnim(R.anim.fade_in)
            .build()

        findNavController().navigateSafely(
            R.id.toInHomeDetailsVideo,
            bundle,
            animations,
            null
        )
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private fun dialPhoneNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNumber")
        intent.data = data
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * After the base handling, stops the refresh indicator and hides the progress bar so a failed
     * load leaves neither showing.
     */
    override fun onFailureOccurred(failure: FeatureFailure?) {
        safeBinding.run {
            super.onFailureOccurred(failure)
            swipeRefreshLayout.isRefreshing = false
            progressBar.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without the "arg_delivery_id" argument.
        deliveryId =
            arguments?.getString("arg_delivery_id")!!
        // Both handlers read safeBinding, which is valid only between onCreateView and
        // onDestroyView.
        observe(viewModel.uiState, ::onTimelineChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InhomeTimelineBinding.inflate(inflater)
        return safeBinding.root
    }

    companion object {
        /**
         * Creates an instance of this fragment and passes arguments.
         * @param deliveryId Id of the delivery.
         */
        fun newInstance(deliveryId: String): InHomeTimelineFragment {
            // Stores the id under the same key that onCreate reads.
            return InHomeTimelineFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_delivery_id", deliveryId)
                }
            }
        }
    }
}
