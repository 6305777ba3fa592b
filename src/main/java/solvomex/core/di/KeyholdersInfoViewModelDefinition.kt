/*
 * Builds a KeyholdersInfoViewModel whose only dependency, a DoorRepository, comes from the Koin
 * scope by type. The parameters are unused and the object holds no state.
 */
package solvomex.core.di

import door.results.DoorRepository
import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.KeyholdersInfoViewModel
import org.koin.core.parameter.ParametersHolder
internal object KeyholdersInfoViewModelDefinition : (Scope, ParametersHolder) -> KeyholdersInfoViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): KeyholdersInfoViewModel =
        KeyholdersInfoViewModel(scope.get(DoorRepository::class, null, null))
}
