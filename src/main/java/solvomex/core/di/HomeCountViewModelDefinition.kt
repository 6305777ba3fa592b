package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.HomeCountViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Takes no dependencies, and the a_2 argument is simply ignored here.
 */
val HomeCountViewModelDefinition: Scope.(a_2) -> HomeCountViewModel = {
    HomeCountViewModel()
}
