/*
 * Lazy-delegate factory for ManagePropertyPostcodeUpdateViewModel. Each invoke resolves it through
 * Koin's getViewModel on the given lifecycle owner, passing the nullable qualifier and parameters.
 * It returns the result typed as plain ViewModel, so callers must cast it.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.features.settings.manage.properties.postcode.ManagePropertyPostcodeUpdateViewModel

public class HomePostcodeUpdateViewModelProvider(
    private val viewModelStoreOwner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel = viewModelStoreOwner.getViewModel(ManagePropertyPostcodeUpdateViewModel::class, qualifier,
                    parameters)
}
