package fennezo.common.presentation.extensions

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Context.hideKeyboard(view: View) {
    val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Throws NullPointerException when either lookup returns null.
 */
fun Fragment.hideKeyboard() = u()!!.hideKeyboard(X()!!)

/**
 * toInt truncates: 10 dp at density 2.625 is 26.25, giving 26 px.
 */
fun dpToPx(dp: Float, context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    context.resources.displayMetrics
).toInt()
