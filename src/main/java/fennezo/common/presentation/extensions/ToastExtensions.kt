/*
 * Shortcuts for reading an EditText's text as a String and showing a toast.
 */
package fennezo.common.presentation.extensions

import android.content.Context
import android.widget.EditText
import android.widget.Toast

fun EditText.string(): String = this.text.toString()

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, message, duration).show()
