/*
 * Lazy-delegate factory that resolves LockFirmwareVersionViewModel through Koin, passing the
 * optional qualifier and parameters.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.features.firmware.lock.LockFirmwareVersionViewModel

public class HomeLockFirmwareViewModelProvider(
    private val viewModelStoreOwner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    /**
     * The owner is cast to ViewModelStoreOwner first; an owner that is not one throws
     * ClassCastException before Koin is reached.
     */
    override fun invoke(): ViewModel = (viewModelStoreOwner as ViewModelStoreOwner).getViewModel(qualifier, LockFirmwareVersionViewModel::class,
                    parameters)
}
