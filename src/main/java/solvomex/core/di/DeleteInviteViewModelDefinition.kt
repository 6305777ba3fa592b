package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.DeleteInviteViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Resolves its one dependency by type and leaves ParametersHolder unread.
 */
val DeleteInviteViewModelDefinition: Scope.(ParametersHolder) -> DeleteInviteViewModel =
    {
        DeleteInviteViewModel(get())
    }
