/*
 * Provides HubFirmwareUpgradeViewModel on demand: each invoke calls Koin's getViewModel on the
 * stored lifecycle owner, handing over the optional qualifier and parameters that select and build
 * it.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel

class LockOperationFragmentSpecialViewModelDefault5(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> HubFirmwareUpgradeViewModel {

    override fun invoke(): HubFirmwareUpgradeViewModel {
        return owner.getViewModel(HubFirmwareUpgradeViewModel::class, qualifier, parameters)
    }
}
