package kotlinx.android.synthetic.main.pin_pad_delivery_save_view.view

import android.view.View
import android.widget.EditText
import fennezo.solvomex.R

// The views of layout pin_pad_delivery_save_view by id, as the code names them.
val View.pinEditTextView: EditText get() = findViewById(R.id.pinEditTextView)
val View.saveButton: View get() = findViewById(R.id.saveButton)
val View.editButton: View get() = findViewById(R.id.editButton)
val View.pin_pad_delivery_save_layout: View get() = findViewById(R.id.pin_pad_delivery_save_layout)
