/*
 * Wraps a Koin lookup of FeatureGate as a function, so each call to invoke resolves it from the
 * given component callbacks using the stored qualifier and parameters.
 */
package solvomex.features.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.rollout.FeatureGate

class LockOperationFragmentSpecialInlinedInjectDefault2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureGate {

    override fun invoke(): FeatureGate {
        return callbacks.get<FeatureGate>(qualifier, parameters)
    }
}
