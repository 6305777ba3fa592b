/*
 * Koin factory that creates DeletePinPadLockViewModel from one dependency fetched out of the given
 * scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.locks.details.pinpad.DeletePinPadLockViewModel
import org.koin.core.parameter.ParametersHolder
internal object DeletePinPadLockViewModelDefinition : (Scope, ParametersHolder) -> DeletePinPadLockViewModel {
    /**
     * scope.get takes the wanted type from this constructor parameter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DeletePinPadLockViewModel(
        scope.get()
    )
}
