package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.registration.DoorsViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * One lookup, typed by the constructor, and the definition ignores ParametersHolder entirely.
 */
val DoorsViewModelDefinition: Scope.(ParametersHolder) -> DoorsViewModel = {
    DoorsViewModel(get())
}
