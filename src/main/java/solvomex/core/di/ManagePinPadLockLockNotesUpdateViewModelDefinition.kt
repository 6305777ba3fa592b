/*
 * Builds ManagePinPadLockLockNotesUpdateViewModel for Koin from two dependencies resolved from the
 * scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.locks.details.pinpad.ManagePinPadLockLockNotesUpdateViewModel
import org.koin.core.parameter.ParametersHolder
internal object ManagePinPadLockLockNotesUpdateViewModelDefinition :
    (Scope, ParametersHolder) -> ManagePinPadLockLockNotesUpdateViewModel {

    /**
     * Each call to invoke constructs a new instance, and both arguments are inferred from the
     * constructor's parameter types.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ManagePinPadLockLockNotesUpdateViewModel(
        scope.get(),
        scope.get(),
    )
}
