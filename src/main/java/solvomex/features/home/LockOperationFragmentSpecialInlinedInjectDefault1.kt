/*
 * Defers a Koin lookup of CurrentDateProvider: it keeps the component callbacks, optional
 * qualifier and parameters, and each call to invoke resolves the instance through those callbacks
 * with them.
 */
package solvomex.features.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.core.framework.currentdateprovider.CurrentDateProvider

class LockOperationFragmentSpecialInlinedInjectDefault1(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CurrentDateProvider {

    override fun invoke(): CurrentDateProvider {
        return callbacks.get<CurrentDateProvider>(qualifier, parameters)
    }
}
