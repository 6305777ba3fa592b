/*
 * Provides DoorViewModel on demand: invoke calls Koin's getViewModel on the stored lifecycle
 * owner, forwarding the optional qualifier and parameters to the lookup.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LockOperationFragmentSpecialViewModelDefault2(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DoorViewModel {

    override fun invoke(): DoorViewModel {
        return owner.getViewModel(DoorViewModel::class, qualifier, parameters)
    }
}
