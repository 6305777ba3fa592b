package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.notifications.ManageNotificationsViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * All three dependencies come from the scope, and the ParametersHolder value is unused.
 */
val ManageNotificationsViewModelDefinition: Scope.(ParametersHolder) -> ManageNotificationsViewModel =
    {
        ManageNotificationsViewModel(get(), get(), get())
    }
