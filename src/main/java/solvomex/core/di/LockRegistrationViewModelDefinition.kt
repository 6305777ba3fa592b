package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.registration.LockRegistrationViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Four scope lookups are made, one for each constructor parameter, in declaration order.
 */
val LockRegistrationViewModelDefinition: Scope.(a_2) -> LockRegistrationViewModel = {
    LockRegistrationViewModel(get(), get(), get(), get())
}
