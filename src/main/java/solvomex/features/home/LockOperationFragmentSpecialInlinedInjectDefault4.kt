/*
 * Supplies ResourceProvider lazily as a function: invoke asks Koin, through the stored component
 * callbacks, for the instance matching the optional qualifier, passing the optional parameters on.
 */
package solvomex.features.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.resources2.ResourceProvider

class LockOperationFragmentSpecialInlinedInjectDefault4(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ResourceProvider {

    override fun invoke(): ResourceProvider {
        return callbacks.get<ResourceProvider>(qualifier, parameters)
    }
}
