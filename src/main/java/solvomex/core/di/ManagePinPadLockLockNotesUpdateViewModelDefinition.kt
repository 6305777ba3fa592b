package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.locks.details.pinpad.ManagePinPadLockLockNotesUpdateViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Each get() takes its type from the constructor parameter in that position.
 */
internal object ManagePinPadLockLockNotesUpdateViewModelDefinition :
    (Scope, a_2) -> ManagePinPadLockLockNotesUpdateViewModel {

    override fun invoke(scope: Scope, parameters: a_2) = ManagePinPadLockLockNotesUpdateViewModel(
        scope.get(),
        scope.get(),
    )
}
