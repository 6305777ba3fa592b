package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.invites.CanUserInviteViewModel
import ud.a_2

/**
 * Both arguments are resolved by type, so registering two bindings of one type would be ambiguous.
 */
val CanUserInviteViewModelDefinition: Scope.(a_2) -> CanUserInviteViewModel =
    {
        CanUserInviteViewModel(get(), get())
    }
