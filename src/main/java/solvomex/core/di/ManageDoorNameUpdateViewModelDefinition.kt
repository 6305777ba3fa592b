package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageDoorNameUpdateViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Two dependencies are resolved by type, and nothing is taken from ParametersHolder.
 */
val ManageDoorNameUpdateViewModelDefinition: Scope.(ParametersHolder) -> ManageDoorNameUpdateViewModel =
    {
        ManageDoorNameUpdateViewModel(get(), get())
    }
