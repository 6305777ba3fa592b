package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.locks.details.pinpad.ManagePinPadLockUnlockNotesUpdateViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Two parameters of the same type would both get the same unqualified definition.
 */
internal object ManagePinPadLockUnlockNotesUpdateViewModelDefinition :
    (Scope, a_2) -> ManagePinPadLockUnlockNotesUpdateViewModel {

    override fun invoke(scope: Scope, parameters: a_2) = ManagePinPadLockUnlockNotesUpdateViewModel(
        scope.get(),
        scope.get(),
    )
}
