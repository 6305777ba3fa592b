package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.registration.DoorsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * One lookup, typed by the constructor, and the definition ignores a_2 entirely.
 */
val DoorsViewModelDefinition: Scope.(a_2) -> DoorsViewModel = {
    DoorsViewModel(get())
}
