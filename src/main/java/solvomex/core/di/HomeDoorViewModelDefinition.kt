package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.HomeDoorViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Needs nothing from the scope, so it is built whatever a_2 holds.
 */
val HomeDoorViewModelDefinition: Scope.(a_2) -> HomeDoorViewModel = {
    HomeDoorViewModel()
}
