package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.invites.CanUserInviteViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Both arguments are resolved by type, so registering two bindings of one type would be ambiguous.
 */
val CanUserInviteViewModelDefinition: Scope.(a_2) -> CanUserInviteViewModel =
    {
        CanUserInviteViewModel(get(), get())
    }
