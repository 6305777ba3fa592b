package fennezo.common.presentation.extensions

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout

fun Context.hideKeyboard(view: View) {
    val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Throws NullPointerException when either lookup returns null.
 */
fun Fragment.hideKeyboard() = context!!.hideKeyboard(view!!)

/**
 * toInt truncates: 10 dp at density 2.625 is 26.25, giving 26 px.
 */
fun dpToPx(dp: Float, context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    context.resources.displayMetrics
).toInt()

/**
 * Clears the error shown on every text field of this fragment's view.
 */
fun Fragment.clearFailures() {
    fun clear(view: View?) {
        if (view is TextInputLayout) view.error = null
        if (view is ViewGroup) for (i in 0 until view.childCount) clear(view.getChildAt(i))
    }
    clear(view)
}

/**
 * Leaves no input focus and no keyboard behind when the fragment's view goes away.
 */
fun Fragment.clearFragmentState() {
    val focused = view?.findFocus() ?: return
    context?.hideKeyboard(focused)
    focused.clearFocus()
}

/**
 * Builds this fragment's view again, if the fragment is still added.
 */
fun Fragment.restartFragment() {
    if (!isAdded) return
    parentFragmentManager.beginTransaction().detach(this).commitNow()
    parentFragmentManager.beginTransaction().attach(this).commitNow()
}
