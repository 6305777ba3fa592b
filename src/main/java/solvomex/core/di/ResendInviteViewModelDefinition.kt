/*
 * Resolves the one dependency of ResendInviteViewModel by type from the scope and leaves
 * ParametersHolder unread.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.ResendInviteViewModel
import org.koin.core.parameter.ParametersHolder
val ResendInviteViewModelDefinition: Scope.(ParametersHolder) -> ResendInviteViewModel =
    {
        ResendInviteViewModel(get())
    }
