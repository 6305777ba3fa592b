package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.DeleteInviteViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Resolves its one dependency by type and leaves a_2 unread.
 */
val DeleteInviteViewModelDefinition: Scope.(a_2) -> DeleteInviteViewModel =
    {
        DeleteInviteViewModel(get())
    }
