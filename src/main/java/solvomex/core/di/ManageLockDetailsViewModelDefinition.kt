/*
 * Creates ManageLockDetailsViewModel from two dependencies resolved by type, and the
 * ParametersHolder argument is never read.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageLockDetailsViewModel
import org.koin.core.parameter.ParametersHolder
val ManageLockDetailsViewModelDefinition: Scope.(ParametersHolder) -> ManageLockDetailsViewModel =
    {
        ManageLockDetailsViewModel(get(), get())
    }
