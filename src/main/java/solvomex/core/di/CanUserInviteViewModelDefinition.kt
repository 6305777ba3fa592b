/*
 * Builds CanUserInviteViewModel from two scope lookups, each typed by its constructor parameter,
 * and leaves ParametersHolder unread.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.invites.CanUserInviteViewModel
import org.koin.core.parameter.ParametersHolder
val CanUserInviteViewModelDefinition: Scope.(ParametersHolder) -> CanUserInviteViewModel =
    {
        CanUserInviteViewModel(get(), get())
    }
