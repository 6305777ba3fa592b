/*
 * Lets a lazy delegate obtain the FeatureGate. Each invoke looks it up in the Koin instance
 * reached through the component callbacks, using the optional qualifier and parameters.
 */
package solvomex.features.home

import android.content.ComponentCallbacks
import app.rollout.FeatureGate
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeFeatureGateProvider(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FeatureGate> {
    override fun invoke(): FeatureGate = thisInject.getKoin().get<FeatureGate>(qualifier, parameters)
}
