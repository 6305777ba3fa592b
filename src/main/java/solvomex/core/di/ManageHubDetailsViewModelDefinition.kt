package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageHubDetailsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Resolves the single constructor dependency from the scope and ignores the a_2 argument.
 */
val ManageHubDetailsViewModelDefinition: Scope.(a_2) -> ManageHubDetailsViewModel =
    {
        ManageHubDetailsViewModel(get())
    }
