package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.DeleteLockViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Its one dependency comes from the scope, and a_2 has no effect.
 */
val DeleteLockViewModelDefinition: Scope.(a_2) -> DeleteLockViewModel = {
    DeleteLockViewModel(get())
}
