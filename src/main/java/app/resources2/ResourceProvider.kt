package app.resources2

import android.content.Context
import androidx.annotation.StringRes

/**
 * Gives view models the app's texts without holding a view.
 */
interface ResourceProvider {
    val context: Context

    fun getString(@StringRes stringId: Int): String
}
