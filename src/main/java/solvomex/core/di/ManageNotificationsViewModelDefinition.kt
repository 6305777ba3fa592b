package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.notifications.ManageNotificationsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * All three dependencies come from the scope, and the a_2 value is unused.
 */
val ManageNotificationsViewModelDefinition: Scope.(a_2) -> ManageNotificationsViewModel =
    {
        ManageNotificationsViewModel(get(), get(), get())
    }
