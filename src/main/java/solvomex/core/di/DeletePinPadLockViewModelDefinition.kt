package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.locks.details.pinpad.DeletePinPadLockViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Builds the view model; its one argument comes from the scope by type.
 */
internal object DeletePinPadLockViewModelDefinition : (Scope, a_2) -> DeletePinPadLockViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = DeletePinPadLockViewModel(
        scope.get()
    )
}
