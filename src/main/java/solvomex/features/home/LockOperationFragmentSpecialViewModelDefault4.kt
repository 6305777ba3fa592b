/*
 * Supplies LockFirmwareUpgradeViewModel as a function: invoke calls Koin's getViewModel on the
 * stored lifecycle owner with the optional qualifier and parameters, and the internal modifier
 * keeps this supplier inside its module.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel

internal class LockOperationFragmentSpecialViewModelDefault4(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LockFirmwareUpgradeViewModel {

    override fun invoke(): LockFirmwareUpgradeViewModel {
        return owner.getViewModel(LockFirmwareUpgradeViewModel::class, qualifier, parameters)
    }
}
