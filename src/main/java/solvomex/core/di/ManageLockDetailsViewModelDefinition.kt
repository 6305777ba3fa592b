package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageLockDetailsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Each get() is typed by the constructor parameter in the same position.
 */
val ManageLockDetailsViewModelDefinition: Scope.(a_2) -> ManageLockDetailsViewModel =
    {
        ManageLockDetailsViewModel(get(), get())
    }
