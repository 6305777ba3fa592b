/*
 * Resolves string resource ids to text through the injected Context.
 */
package app.resources2

import android.content.Context
import javax.inject.Inject

class ContextResourceProvider @Inject constructor(override val context: Context) : ResourceProvider {
    override fun getString(stringId: Int) = context.getString(stringId)
}
