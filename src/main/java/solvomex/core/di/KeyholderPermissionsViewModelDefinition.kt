package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.KeyholderPermissionsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Builds from one scoped dependency and ignores any passed a_2 value.
 */
internal val KeyholderPermissionsViewModelDefinition: Scope.(a_2) -> KeyholderPermissionsViewModel =
    {
        KeyholderPermissionsViewModel(get())
    }
