package solvomex.core.di

import door.results.DoorRepository
import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.KeyholdersInfoViewModel
import org.koin.core.parameter.ParametersHolder as a_2

internal object KeyholdersInfoViewModelDefinition : (Scope, a_2) -> KeyholdersInfoViewModel {
    /**
     * Takes only DoorRepository; the invocation parameters are never read.
     */
    override fun invoke(scope: Scope, it: a_2): KeyholdersInfoViewModel =
        KeyholdersInfoViewModel(scope.get(DoorRepository::class, null, null))
}
