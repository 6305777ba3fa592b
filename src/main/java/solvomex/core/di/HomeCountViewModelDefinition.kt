package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.HomeCountViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Takes no dependencies, and the ParametersHolder argument is simply ignored here.
 */
val HomeCountViewModelDefinition: Scope.(ParametersHolder) -> HomeCountViewModel = {
    HomeCountViewModel()
}
