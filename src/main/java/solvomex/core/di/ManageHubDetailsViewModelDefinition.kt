package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageHubDetailsViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Resolves the single constructor dependency from the scope and ignores the ParametersHolder argument.
 */
val ManageHubDetailsViewModelDefinition: Scope.(ParametersHolder) -> ManageHubDetailsViewModel =
    {
        ManageHubDetailsViewModel(get())
    }
