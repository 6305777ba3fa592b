package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageDoorNameUpdateViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Two dependencies are resolved by type, and nothing is taken from a_2.
 */
val ManageDoorNameUpdateViewModelDefinition: Scope.(a_2) -> ManageDoorNameUpdateViewModel =
    {
        ManageDoorNameUpdateViewModel(get(), get())
    }
