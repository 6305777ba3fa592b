/*
 * Builds ManagePinPadLockUnlockNotesUpdateViewModel for Koin from two dependencies that the scope
 * resolves by type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.locks.details.pinpad.ManagePinPadLockUnlockNotesUpdateViewModel
import org.koin.core.parameter.ParametersHolder
internal object ManagePinPadLockUnlockNotesUpdateViewModelDefinition :
    (Scope, ParametersHolder) -> ManagePinPadLockUnlockNotesUpdateViewModel {

    /**
     * Each call constructs a fresh instance; if either argument type has no binding in the scope,
     * get throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ManagePinPadLockUnlockNotesUpdateViewModel(
        scope.get(),
        scope.get(),
    )
}
