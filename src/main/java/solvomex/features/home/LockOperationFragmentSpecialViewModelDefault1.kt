/*
 * Yields LockOperatorViewModel as a function: each invoke calls Koin's getViewModel for the stored
 * lifecycle owner, passing the optional qualifier and parameters to pick and build it.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LockOperationFragmentSpecialViewModelDefault1(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LockOperatorViewModel {

    override fun invoke(): LockOperatorViewModel {
        return owner.getViewModel(LockOperatorViewModel::class, qualifier, parameters)
    }
}
