/*
 * Converts dp to pixels through the display metrics and truncates the result, so 3dp at density
 * 1.5 gives 4.
 */
package app.dimens

import android.content.Context
import android.util.TypedValue

fun dpToPx(dp: Float, mContext: Context): Int {
    val resources = mContext.resources
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()
}
