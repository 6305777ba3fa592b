package kotlinx.android.synthetic.main.bluetooth_scanner_item.view

import android.view.View
import android.widget.TextView
import fennezo.solvomex.R

// The views of layout bluetooth_scanner_item by id, as the code names them.
val View.serialNumberTextView: TextView get() = findViewById(R.id.serialNumberTextView)
val View.itemView: View get() = findViewById(R.id.itemView)
val View.rootBluetoothItem: View get() = findViewById(R.id.rootBluetoothItem)
