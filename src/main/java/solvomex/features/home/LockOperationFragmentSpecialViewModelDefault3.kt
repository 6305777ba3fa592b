/*
 * Produces DoorStatusViewModel as a function: every invoke asks Koin's getViewModel for it against
 * the stored lifecycle owner, with the optional qualifier and parameters.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LockOperationFragmentSpecialViewModelDefault3(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DoorStatusViewModel {

    override fun invoke(): DoorStatusViewModel {
        return owner.getViewModel(DoorStatusViewModel::class, qualifier, parameters)
    }
}
