/*
 * Feeds a RecyclerView two fixed help images, a QR code and the back of a lock, each shown in its
 * own inflated item view.
 */
package barcodescanner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import fennezo.solvomex.R

class BarcodeHelpAdapter : RecyclerView.Adapter<BarcodeHelpAdapter.BarcodeHelpViewHolder>() {

    private val barcodeHelpImages = listOf(
        R.drawable.qr_code,
        R.drawable.lock_back
    )

    override fun onBindViewHolder(holder: BarcodeHelpViewHolder, position: Int) {
        with(holder) {
            (view as? ImageView)?.setImageResource(barcodeHelpImages[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeHelpViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BarcodeHelpViewHolder(
            inflater.inflate(R.layout.item_barcode_scanner_help, parent, false)
        )
    }

    override fun getItemCount() = barcodeHelpImages.size

    class BarcodeHelpViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
