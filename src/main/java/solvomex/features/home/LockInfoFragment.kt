/*
 * Shows one door's recent lock activity and its keyholders in a single RecyclerView, and turns
 * taps into navigation to the invite and keyholder flows. Observers registered in onCreate drive
 * everything: each door emitted by the shared HomeDoorViewModel goes through doorSelectionChanged,
 * which stores it, loads its activity and asks whether the user may invite. The activity and
 * invite results come back through their own observers and are written into the one
 * LockActivityAdapter, the timeline through setKeyholderItems and the keyholder block through
 * setEventItems. Swipe-to-refresh replays the stored door, and the spinner stops when activity
 * renders or a failure arrives.
 */
package solvomex.features.home

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LockInfoBinding
import app.dates.with as withValues
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.keyowners.invites.CanUserInviteViewModel
import solvomex.features.keyowners.invites.CanUserInviteViewModel.CanInviteState
import solvomex.features.keyowners.keyholders.KeyholderListUiModel
import solvomex.features.keyowners.keyholders.adapters.InviteKeyholderUiModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderListItem
import solvomex.features.keyowners.keyholders.initials
import solvomex.features.lockactivity.EventUiModel
import solvomex.features.lockactivity.RecentActivityViewModel
import solvomex.features.lockactivity.adapters.LockActivityAdapter
import solvomex.features.lockactivity.adapters.LockActivityItem
import solvomex.features.lockactivity.adapters.TimelineEventEmptyUiModel
import solvomex.features.lockactivity.adapters.TimelineHeaderUiModel
import solvomex.features.lockactivity.adapters.formatRelativeDate
import solvomex.features.properties.PropertyUiModel
import fennezo.common.presentation.framework.UIState

class LockInfoFragment : BaseFragment() {

    /**
     * Created anew in initializeLockActivityRecyclerView on each view creation; the render methods
     * reach the adapter through the binding instead.
     */
    private var lockActivityAdapter: LockActivityAdapter? = null

    // Shared with the hosting activity, which owns the door selection
    private val doorSelectionViewModel: HomeDoorViewModel by lazy {
        getSharedViewModel<HomeDoorViewModel>()
    }
    private val recentActivityViewModel: RecentActivityViewModel by viewModel()
    private val canUserInviteViewModel: CanUserInviteViewModel by viewModel()

    /**
     * Set only by doorSelectionChanged, so refresh and the navigation methods throw
     * UninitializedPropertyAccessException if they run before the first door arrives.
     */
    private lateinit var door: PropertyUiModel.DoorUiModel
    /**
     * Non-null only between onCreateView and onDestroyView; every render path dereferences it with
     * !!, so it needs a live view.
     */
    private var binding: LockInfoBinding? = null

    /**
     * Replays the stored door through doorSelectionChanged, so activity and invite permission are
     * both reloaded.
     */
    private fun refreshDoor() {
        doorSelectionChanged(door)
    }

    /**
     * The RecyclerView must get its adapter first, because clearKeyholders casts the
     * RecyclerView's adapter and writes into it.
     */
    private fun initializeViews() {
        initializeLockActivityRecyclerView()
        clearKeyholders()
        setupSwipeRefresh()
    }

    private fun fetchRecentActivity(doorId: String) = recentActivityViewModel.loadData(doorId)

    private fun navigateToInviteFlow() {
        val args = Bundle()
        args.putString("arg_door_id", door.id)

        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        navigateSafely(findNavController(), R.id.toInviteFlow, args, navOptions, null)
    }

    /**
     * The initials are derived from fullName here, not read from the keyholder model.
     */
    private fun navigateToKeyholderDetails(keyholder: PropertyUiModel.KeyholderUiModel) {
        val args = Bundle()
        args.putString("arg_keyholder_id", keyholder.keyholderId)
        args.putString("arg_keyholder_full_name", keyholder.fullName)
        args.putString("arg_keyholder_initials", keyholder.fullName.initials())
        args.putString("arg_keyholder_picture_url", keyholder.iconUrl)

        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        navigateSafely(findNavController(), R.id.toKeyholdersFlow, args, navOptions, null)

        Analytics.trackEvent(baseActivity, "lock_screen_keyholder_view")
    }

    /**
     * Goes to the same destination as the details flow, but it passes the list flag and the door
     * id instead of keyholder fields; both paths log the same analytics event.
     */
    private fun navigateToKeyholderList() {
        val args = Bundle()
        args.putInt("arg_keyholder_list", 1)
        args.putString("arg_door_id", door.id)

        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        navigateSafely(findNavController(), R.id.toKeyholdersFlow, args, navOptions, null)

        Analytics.trackEvent(baseActivity, "lock_screen_keyholder_view")
    }

    /**
     * A null state throws through !!. Allowed puts an invite row ahead of the keyholders, Denied
     * leaves it out, and any other state keeps the current list.
     */
    private fun onCanUserInviteStateChanged(newState: CanInviteState?) = when (newState!!) {
        is CanInviteState.Allowed -> updateKeyholderList(door.keyholders, inviteKeyholder = true)
        is CanInviteState.Denied -> updateKeyholderList(door.keyholders, inviteKeyholder = false)
        else -> {
        }
    }

    /**
     * Success data is cast unchecked to a list of events. Any state other than Empty or Success
     * leaves the list and the refresh spinner as they are.
     */
    private fun recentActivityChanged(newActivityState: UIState?) = when (val state = newActivityState!!) {
        is UIState.Empty -> showEmptyActivity()
        is UIState.Success -> showActivityEvents(state.data as List<EventUiModel>)
        else -> {}
    }

    /**
     * Builds a header followed by five identical placeholder rows, all with the same id, and stops
     * the spinner.
     */
    private fun showEmptyActivity() {
        val items = mutableListOf<LockActivityItem>()
        val header = TimelineHeaderUiModel(
            id = "timeline-header-id",
            title = getString(R.string.lock_activity_recent)
        )

        items.add(header)
        // Placeholder rows shown while there is no activity
        repeat(5) {
            items.add(TimelineEventEmptyUiModel("timeline-event-empty-id"))
        }

        (binding!!.recyclerView.adapter as LockActivityAdapter).setKeyholderItems(items)
        binding!!.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The invite row, when asked for, comes first, then the keyholders in the given order. The
     * whole group is wrapped in one KeyholderListUiModel and handed to the adapter as a single
     * item.
     */
    private fun updateKeyholderList(keyholders: List<PropertyUiModel.KeyholderUiModel>, inviteKeyholder: Boolean = false) {
        val keys = mutableListOf<KeyholderListItem>().apply {
            if (inviteKeyholder) {
                add(
                    InviteKeyholderUiModel(
                        id = "invite-id"
                    )
                )
            }
            addAll(keyholders)
        }

        val model = KeyholderListUiModel(
            id = "keyholder-list-id",
            keyholders = keys
        )

        (binding!!.recyclerView.adapter as LockActivityAdapter).setEventItems(listOf(model))
    }

    /**
     * Groups events by calendar day, keyed on each date cut back to midnight. linkedMapOf keeps
     * the order in which each day is first seen, so days follow the incoming event order and are
     * not sorted. For example, events at 10:00 and 18:30 on one day plus one on the next day give
     * two headers, the first followed by two events.
     */
    private fun showActivityEvents(events: List<EventUiModel>) {
        val uniqueDates = linkedMapOf<Date, MutableList<EventUiModel>>()
        for (event in events) {
            val date = event.date.withValues(hour = 0, minute = 0, second = 0, millisecond = 0)
            uniqueDates.getOrPut(date) { mutableListOf() }.add(event)
        }

        val keyholderItems = mutableListOf<LockActivityItem>()
        for (uniqueDate in uniqueDates.entries) {
            val eventList = uniqueDate.value
            // The header uses the first event's full timestamp; every event in the group falls on
            // the same day, so the day shown is the same.
            val date = eventList[0].date
            val title = date.formatRelativeDate(requireContext(), "d MMMM")
            // Every header shares the same id, whatever its date.
            val header = TimelineHeaderUiModel(id = "timeline-header-id", title = title)
            keyholderItems.add(header)
            keyholderItems.addAll(eventList)
        }

        (binding!!.recyclerView.adapter as LockActivityAdapter).setKeyholderItems(keyholderItems)
        binding!!.swipeRefreshLayout.isRefreshing = false
    }

    private fun checkCanUserInvite(doorId: String) {
        canUserInviteViewModel.canInviteToDoor(doorId)
    }

    /**
     * A null door or a null door id throws through !!. The order is: start the load, drop the
     * previous subscriptions, attach to the new door, then check invite permission.
     */
    private fun doorSelectionChanged(door: PropertyUiModel.DoorUiModel?) {
        this.door = door!!

        fetchRecentActivity(door.id!!)
        recentActivityViewModel.disposeSubscriptions()
        recentActivityViewModel.attach(this.door.id!!)

        checkCanUserInvite(this.door.id!!)
    }

    /**
     * Throws a NullPointerException when called while no view exists.
     */
    private val getBinding: LockInfoBinding get() = binding!!

    /**
     * Starts with an empty keyholder block and no invite row until the invite state arrives.
     */
    private fun clearKeyholders() {
        updateKeyholderList(emptyList())
    }

    private fun initializeLockActivityRecyclerView() {
        getBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        lockActivityAdapter = LockActivityAdapter(
            eventAction = { },
            inviteAction = { navigateToInviteFlow() },
            keyholderAction = { navigateToKeyholderDetails(it) },
            seeAllAction = { navigateToKeyholderList() }
        )

        getBinding.recyclerView.adapter = lockActivityAdapter
    }

    private fun setupSwipeRefresh() {
        getBinding.swipeRefreshLayout.setOnRefreshListener {
            refreshDoor()
        }
    }

    /**
     * Drops the binding so the destroyed view is not kept; later binding!! or getBinding calls
     * then throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
    }

    /**
     * Runs the base handling first, then stops the spinner; needs a live view because it goes
     * through getBinding.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        getBinding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists; the render callbacks dereference the binding, so they
        // need a live view whenever they run.
        observe(recentActivityViewModel.uiState, ::recentActivityChanged)
        observe(recentActivityViewModel.failure, ::onFailureOccurred)
        observe(doorSelectionViewModel.doorUiModels, ::doorSelectionChanged)
        observe(canUserInviteViewModel.state, ::onCanUserInviteStateChanged)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the layout's root is not attached by this call.
        binding = LockInfoBinding.inflate(inflater)

        return getBinding.root
    }

    companion object {

        /**
         * Stores the door as a Parcelable under the "arg_door" key in the fragment's arguments.
         */
        fun newInstance(door: PropertyUiModel.DoorUiModel): LockInfoFragment {
            val lockInfoFragment = LockInfoFragment()
            val arguments = Bundle()
            arguments.putParcelable("arg_door", door)
            lockInfoFragment.arguments = arguments
            return lockInfoFragment
        }
    }
}
