/*
 * Lazy-delegate factory for PropertiesLastSeenViewModel. Each invoke resolves it through Koin's
 * getViewModel on the given lifecycle owner with the nullable qualifier and parameters. It returns
 * the result as plain ViewModel, which callers must cast.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.features.properties.PropertiesLastSeenViewModel

public class HomePropertiesLastSeenViewModelProvider(
    private val viewModelStoreOwner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel = viewModelStoreOwner.getViewModel(PropertiesLastSeenViewModel::class, qualifier,
                    parameters)
}
