package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.DeleteLockViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Its one dependency comes from the scope, and ParametersHolder has no effect.
 */
val DeleteLockViewModelDefinition: Scope.(ParametersHolder) -> DeleteLockViewModel = {
    DeleteLockViewModel(get())
}
