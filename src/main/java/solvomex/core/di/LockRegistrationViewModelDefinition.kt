/*
 * Builds LockRegistrationViewModel from four scope lookups, each type inferred from its
 * constructor slot, ignoring ParametersHolder.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.registration.LockRegistrationViewModel
import org.koin.core.parameter.ParametersHolder
val LockRegistrationViewModelDefinition: Scope.(ParametersHolder) -> LockRegistrationViewModel = {
    LockRegistrationViewModel(get(), get(), get(), get())
}
