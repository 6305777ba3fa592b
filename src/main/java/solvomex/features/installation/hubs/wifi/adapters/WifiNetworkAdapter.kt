/*
 * Shows one row per WifiNetwork in a RecyclerView, with the ssid and encryption name, and passes
 * the tapped network to the constructor callback. Rows are built from whatever list `networks`
 * holds when they are bound. Setting the list does not refresh the view, so the caller must notify
 * the adapter.
 */
package solvomex.features.installation.hubs.wifi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fennezo.solvomex.R
import hub.setup.WifiNetwork
import solvomex.ResourceIds

class WifiNetworkAdapter(
    private val onItemClick: (WifiNetwork) -> Unit = {}
) : RecyclerView.Adapter<WifiNetworkAdapter.WifiNetworkViewHolder>() {

    // Starts empty, so the adapter reports zero rows until a list is assigned.
    var networks: List<WifiNetwork> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiNetworkViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_network, parent, false)
        return WifiNetworkViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WifiNetworkViewHolder, position: Int) {
        val network = networks[position]

        holder.wifiNameView.text = network.ssid

        // A network with null encryption shows a blank label instead of the text "null".
        holder.encryptionNameView.text = network.encryption?.name ?: ""
        // The listener is set again on every bind, so a recycled row always reports the network it
        // currently shows.
        holder.itemView.setOnClickListener {
            onItemClick(network)
        }
    }

    override fun getItemCount(): Int {
        return networks.size
    }

    inner class WifiNetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wifiNameView: TextView = itemView.findViewById(ResourceIds.wifiName)
        val encryptionNameView: TextView = itemView.findViewById(ResourceIds.encryptionName)
    }
}
