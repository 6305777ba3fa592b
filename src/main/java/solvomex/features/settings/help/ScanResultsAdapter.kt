package solvomex.features.settings.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fennezo.common.presentation.extensions.autoNotify as notifyDiff
import fennezo.common.presentation.extensions.makeCopyOnClick
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.solvomex.R
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.bluetooth_scanner_item.view.*

/**
 * Adapter class for the live Bluetooth scan results.
 *
 */
class ScanResultsAdapter(private val onItemClick: (view: View) -> Unit = {}) : RecyclerView.Adapter<ScanResultsAdapter.ViewHolder>() {

    // The view passed on is the whole row that was tapped.
    private fun onItemClicked(view: View) {
        this.onItemClick(view)
    }

    /**
     * ViewHolder to bind [SmartDevice]s to the recyclerview.
     *
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(device: SmartDevice) {
            itemView.serialNumberTextView.text = device.serialNumber
            val container = itemView.itemView
            val target = itemView.rootBluetoothItem
            container.makeCopyOnClick(target, device.serialNumber, R.drawable.snack_background)
        }
    }

    /**
     * Adds [item] to the list, or replaces the listed device with the same MAC address,
     * and keeps the list sorted.
     *
     */
    fun addOrUpdateDevice(item: SmartDevice) {

        // first we need to check if device is in list
        val existingItem = data.firstOrNull { it.macAddress == item.macAddress }
        // An existing device keeps its position, and a new one is appended at the end.
        val resultList = if (existingItem != null) {
            // update values
            data.toMutableList().apply {
                set(data.indexOf(existingItem), item)
            }
        } else {
            // item does not exist yet, we need to add it to the list of items
            data + item
        }

        // false sorts before true, so devices whose name differs from their serial number come
        // first. The sort is stable, so order is otherwise kept.
        data = resultList.sortedBy { it.deviceName == it.serialNumber }
    }

    fun clearDevices() {
        // Assigning a new list triggers the diff; changing the list in place would not notify the
        // view.
        data = emptyList()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bluetooth_scanner_item, parent, false)
        // One listener per created row view, reused as the row is rebound.
        itemView.setOnClickListener { this.onItemClicked(it) }
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = data.size

    // hacky way to make the adapter observable
    var data: List<SmartDevice> by Delegates.observable(emptyList()) { _, old, new ->
        notifyDiff(old, new) { o, n -> o.macAddress == n.macAddress }
    }
}
