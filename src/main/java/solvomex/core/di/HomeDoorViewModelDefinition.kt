package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.HomeDoorViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Needs nothing from the scope, so it is built whatever ParametersHolder holds.
 */
val HomeDoorViewModelDefinition: Scope.(ParametersHolder) -> HomeDoorViewModel = {
    HomeDoorViewModel()
}
