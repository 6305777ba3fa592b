/*
 * Feeds one RecyclerView with a timeline of lock events grouped under headers, followed by a
 * keyholder list. Event items and keyholder items are stored separately and joined into items on
 * each update, and assigning items passes the old and new lists to applyDiff, which matches
 * entries by title. For event rows, getItemViewType also finds the run of rows between the
 * surrounding headers and writes the row's place in that run into timelineViewType, which
 * bindEvent later reads to show or hide the connector lines. Taps are forwarded to the four
 * constructor callbacks.
 */
package solvomex.features.lockactivity.adapters

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import fennezo.common.presentation.extensions.autoNotify as applyDiff
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import solvomex.ResourceIds
import solvomex.core.framework.views.InnerRecyclerView
import solvomex.features.keyowners.keyholders.KeyholderListUiModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderAdapter
import solvomex.features.lockactivity.EventUiModel
import solvomex.features.properties.PropertyUiModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlin.math.abs

// View types: 0 keyholder list, 1 header, 2 event, 3 empty
class LockActivityAdapter(
    private val eventAction: () -> Unit,
    private val inviteAction: () -> Unit,
    private val keyholderAction: (PropertyUiModel.KeyholderUiModel) -> Unit,
    private val seeAllAction: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the last list given to each setter, so either setter can rebuild the full list without
     * input from the other.
     */
    private var eventItems: List<LockActivityItem> = emptyList()
    private var keyholderItems: List<LockActivityItem> = emptyList()

    /**
     * Every assignment, including the ones from combineItems, runs ItemsObservable.afterChange.
     */
    var items: List<LockActivityItem> by ItemsObservable(emptyList())

    private inner class ItemsObservable(initialValue: List<LockActivityItem>) :
        ObservableProperty<List<LockActivityItem>>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<LockActivityItem>,
            newValue: List<LockActivityItem>
        ) {
            // When applyDiff compares oldValue with newValue, items with an equal title count as
            // the same entry.
            this@LockActivityAdapter.applyDiff(oldValue, newValue) { o, n -> o.title == n.title }
        }
    }

    fun setKeyholderItems(list: List<LockActivityItem>) {
        keyholderItems = list
        combineItems()
    }

    fun setEventItems(list: List<LockActivityItem>) {
        eventItems = list
        combineItems()
    }

    /**
     * Events always come first and keyholder items after them, and each call builds a new list
     * instance, so the diff gets two distinct lists.
     */
    private fun combineItems() {
        items = ArrayList<LockActivityItem>().apply {
            addAll(eventItems)
            addAll(keyholderItems)
        }
    }

    /**
     * Returns the row's offset within its group and the group size. A group is every item between
     * two headers (itemType 1), or between the last header and the end, and keyholder-list and
     * empty items count too. A header must exist at or before position, or the backward walk
     * reaches index -1 and throws. Example: for header, event, event, event, header with position
     * 2, start walks to 0 and end to 4, they narrow to 1 and 3, and the result is (1, 3).
     */
    private fun findGroupBounds(position: Int): Pair<Int, Int> {
        var start = position
        while (items[start].itemType != 1) {
            start -= 1
        }
        var end = position
        while (items[end].itemType != 1) {
            end += 1
            // Breaking at items.size leaves end one past the last index, so the decrement below
            // lands on the last item.
            if (end >= items.size) break
        }
        start += 1
        end -= 1
        return Pair(position - start, end - start + 1)
    }

    private fun bindKeyholderList(item: LockActivityItem, holder: RecyclerView.ViewHolder) {
        val listItem = item as KeyholderListUiModel
        val listHolder = holder as KeyholderListViewHolder
        (listHolder.keyholdersView.adapter as KeyholderAdapter).apply {
            // The inner adapter gets its own ArrayList copy of listItem.keyholders.
            val keyholders = ArrayList(listItem.keyholders)
            items = keyholders
        }
    }

    private fun bindHeader(item: LockActivityItem, holder: RecyclerView.ViewHolder) {
        val headerItem = item as TimelineHeaderUiModel
        val headerHolder = holder as HeaderViewHolder
        headerHolder.titleView.text = headerItem.getTitle()
    }

    private fun bindEvent(item: LockActivityItem, holder: RecyclerView.ViewHolder) {
        val event = item as EventUiModel
        val eventHolder = holder as EventViewHolder
        // A new HH:mm formatter in the default locale is built on every bind.
        eventHolder.timeView.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(event.date)
        eventHolder.bodyView.text = event.name
        eventHolder.markerView.setImageResource(event.iconRes)
        // These values come from computeGroupPosition through getItemViewType. 0 is a lone row
        // with no lines, 1 is a first row with a line below only, 2 is a last row with a line
        // above only, and 3 is a middle row with both lines.
        when (event.timelineViewType) {
            0 -> {
                eventHolder.lineTopView.hide()
                eventHolder.lineBottomView.hide()
            }
            1 -> {
                eventHolder.lineTopView.hide()
                eventHolder.lineBottomView.show()
            }
            2 -> {
                eventHolder.lineTopView.show()
                eventHolder.lineBottomView.hide()
            }
            3 -> {
                eventHolder.lineTopView.show()
                eventHolder.lineBottomView.show()
            }
        }
        // The listener is set again on each bind, and onEventClick ignores the view, so
        // eventAction gets no hint of which event was tapped.
        holder.itemView.setOnClickListener(::onEventClick)
    }

    private fun onEventClick(view: View) = eventAction()

    private fun bindEmpty(item: LockActivityItem, holder: RecyclerView.ViewHolder) = Unit

    override fun getItemCount() = items.size

    /**
     * For events this also stores the group position in the EventUiModel, so bindEvent depends on
     * this having run for that position. Any itemType outside 0 to 3 throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item.itemType) {

            0, 1, 3 -> item.itemType

            2 -> {
                // This position shadows the parameter and holds the offset inside the group, not
                // the adapter position.
                val (position, count) = findGroupBounds(position)
                val groupPosition = computeGroupPosition(position, count)
                (item as EventUiModel).timelineViewType = groupPosition
                item.itemType
            }

            else -> throw Exception("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.itemType) {
            0 -> bindKeyholderList(item, holder)
            1 -> bindHeader(item, holder)
            2 -> bindEvent(item, holder)
            3 -> bindEmpty(item, holder)
        }
    }

    /**
     * viewType values match itemType, because getItemViewType returns itemType for every accepted
     * item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> KeyholderListViewHolder(
                layoutInflater.inflate(R.layout.item_keyholder_list_layout, parent, false)
            )
            1 -> HeaderViewHolder(
                layoutInflater.inflate(R.layout.item_lock_activity_header, parent, false)
            )
            2 -> EventViewHolder(
                layoutInflater.inflate(R.layout.item_lock_activity_event, parent, false)
            )
            3 -> EmptyViewHolder(
                layoutInflater.inflate(R.layout.item_lock_activity_event_empty, parent, false)
            )
            else -> throw Exception("Unknown view type")
        }
    }

    inner class KeyholderListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val keyholdersView: InnerRecyclerView = view.findViewById(ResourceIds.recyclerViewKeyholders)
        private val seeAllView: View = view.findViewById<TextView>(ResourceIds.seeAll)

        init {
            keyholdersView.apply {
                // This is a horizontal list of keyholders, and its invite and keyholder taps go to
                // the outer adapter's inviteAction and keyholderAction.
                layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                adapter = KeyholderAdapter(
                    { inviteAction() },
                    { keyholder -> keyholderAction(keyholder) }
                )
                setGestureDetector(createGestureDetector())
            }
            seeAllView.setOnClickListener(::onSeeAllClick)
        }

        private fun onSeeAllClick(view: View) = seeAllAction()

        private fun createGestureDetector(): GestureDetector {
            return GestureDetector(keyholdersView.context, object : GestureDetector.OnGestureListener {
                override fun onShowPress(e: MotionEvent?) {}

                override fun onSingleTapUp(e: MotionEvent?): Boolean = true

                // onDown, onSingleTapUp and onScroll report every event as handled, while
                // onShowPress and onLongPress do nothing.
                override fun onDown(e: MotionEvent) = true

                override fun onFling(
                    downEvent: MotionEvent?,
                    currentEvent: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    FlingAnimation(keyholdersView, DynamicAnimation.SCROLL_X).apply {
                        // The velocity is negated because a leftward fling has negative velocityX,
                        // while scrollX must grow to move the content left.
                        setStartVelocity(-velocityX)
                        // The fling clamps the scroll offset to 0 through 100 pixels, and a
                        // friction of 1.1 slows it.
                        setMinValue(0f)
                        setMaxValue(100f)
                        setFriction(1.1f)
                        addEndListener { animation, canceled, value, velocity ->
                            animateFlingEnd(animation, canceled, value, velocity)
                        }
                        start()
                    }
                    return true
                }

                // A fast fling ends with a spring animation scaled by the list width
                private fun animateFlingEnd(
                    animation: DynamicAnimation<*>,
                    canceled: Boolean,
                    value: Float,
                    velocity: Float
                ) {
                    // Receives the velocity at which the fling stopped, which can exceed 1000
                    // pixels per second when the fling reaches the 0 or 100 bound while still
                    // fast; canceled is ignored.
                    if (abs(velocity) > 1_000) {
                        SpringAnimation(keyholdersView, DynamicAnimation.SCALE_X, 1f).apply {
                            spring.setStiffness(600f)
                            // Dividing by the list width turns pixels per second into scale units
                            // per second. A 2000 px/s end velocity on a 400 px wide list starts
                            // the spring at 5, and the spring settles at scale 1.
                            setStartVelocity(abs(velocity) / keyholdersView.width)
                            start()
                        }
                    }
                }

                override fun onLongPress(e: MotionEvent?) {}

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ) = true
            })
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(ResourceIds.lockActivityHeaderTextView)
    }

    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val timeView: TextView = view.findViewById(ResourceIds.eventTimeTextView)
        val markerView: ImageView = view.findViewById<CircleImageView>(ResourceIds.timelineMarkerImageView)
        val lineTopView: View = view.findViewById(ResourceIds.timelineLineTop)
        val lineBottomView: View = view.findViewById(ResourceIds.timelineLineBottom)
        val bodyView: TextView = view.findViewById(ResourceIds.eventBodyTextView)
    }

    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Maps an offset and a group size to a line layout: a size of 1 gives 0, offset 0 gives 1, the
     * last offset gives 2, and anything else gives 3. With count 3, offsets 0, 1 and 2 give 1, 3
     * and 2.
     */
    private fun computeGroupPosition(position: Int, count: Int) = when {
        count == 1 -> 0
        position == 0 -> 1
        position == count - 1 -> 2
        else -> 3
    }

}
