/*
 * Wraps a PIN entry layout in a RelativeLayout: a text field with save and edit buttons. A
 * text-change listener set up during construction enables saving only while the field holds at
 * least two characters. The active and inactive state methods switch the field, the save button
 * and the background together. The save and edit modes swap which button is visible, and both
 * click callbacks receive the field's text at click time.
 */
package solvomex.features.home.pinpad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import fennezo.common.presentation.extensions.hide as hideView
import fennezo.common.presentation.extensions.show as showView
import fennezo.solvomex.R
import app.android.showKeyboard
import kotlinx.android.synthetic.main.pin_pad_delivery_save_view.view.*
import solvomex.core.framework.extensions.setOnTextChanged

open class PinPadDeliverySaveView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    init {
        initViews()
    }

    private fun disableEditText() {
        pinEditTextView.isEnabled = false
    }

    private fun enableEditText() {
        pinEditTextView.isEnabled = true
        // Only enabling sets the hint colour; disabling leaves it as it was.
        pinEditTextView.setHintTextColor(ContextCompat.getColor(context, R.color.orange_3))
    }

    private fun initViews() {
        // Inflating into this view must come before the listener is attached, because the
        // synthetic references resolve to the inflated children.
        View.inflate(context, R.layout.pin_pad_delivery_save_view, this)
        // Saving is only possible once at least two characters have been entered
        pinEditTextView.setOnTextChanged { text ->
            when {
                // The check runs on every change, including programmatic setText: clearPin's empty
                // text disables saving, while showMaskedPin's seven characters enable it.
                text.length >= 2 -> {
                    enableSaveButton()
                }
                else -> disableSaveButton()
            }
        }
    }

    fun clearPin() {
        enableEditText()
        pinEditTextView.setText("")
    }

    fun disableSaveButton() {
        // Half alpha with clicks blocked keeps the button visible but inert.
        saveButton.alpha = 0.5f
        saveButton.isClickable = false
    }

    fun setInactiveState() {
        disableSaveButton()
        disableEditText()
        pin_pad_delivery_save_layout.setBackgroundResource(R.drawable.round_corner_background)
    }

    fun enableSaveButton() {
        saveButton.alpha = 1f
        saveButton.isClickable = true
    }

    fun setActiveState() {
        enableSaveButton()
        enableEditText()
        pin_pad_delivery_save_layout.setBackgroundResource(R.drawable.pin_pad_edit_text_bg)
    }

    fun showSaveMode() {
        saveButton.showView()
        editButton.hideView()
    }

    fun showMaskedPin() {
        pinEditTextView.setText("⬤ ⬤ ⬤ ⬤")
        disableEditText()
    }

    fun focusPinInput() {
        pinEditTextView.requestFocus()
        context.showKeyboard(pinEditTextView)
    }

    fun showEditMode() {
        saveButton.hideView()
        editButton.showView()
    }

    fun setEditClickListener(listener: (String) -> Unit) {
        editButton.setOnClickListener {
            // After showMaskedPin, this passes the mask characters rather than the typed entry.
            listener.invoke(pinEditTextView.text.toString())
        }
    }

    fun setHintText(hint: String) {
        pinEditTextView.hint = hint
    }

    fun setSaveClickListener(listener: (String) -> Unit) {
        saveButton.setOnClickListener {
            listener.invoke(pinEditTextView.text.toString())
        }
    }
}
