/*
 * Turns a Koin lookup of SharedPreferences into a function; each invoke resolves it through the
 * component callbacks, and the optional qualifier can pick one of several registered instances.
 */
package solvomex.features.home

import android.content.ComponentCallbacks
import android.content.SharedPreferences
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LockOperationFragmentSpecialInlinedInjectDefault3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        return callbacks.get<SharedPreferences>(qualifier, parameters)
    }
}
