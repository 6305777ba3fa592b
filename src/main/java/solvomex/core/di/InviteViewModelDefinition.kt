/*
 * Builds an InviteViewModel from two validators and two repositories resolved from the Koin scope,
 * ignoring the parameters holder.
 */
package solvomex.core.di

import door.results.DoorRepository
import org.koin.core.scope.Scope
import app.password.PasswordValidator
import app.phone.PhoneNumberValidator
import solvomex.features.auth.UserRepository
import solvomex.features.keyowners.invites.InviteViewModel
import org.koin.core.parameter.ParametersHolder
internal object InviteViewModelDefinition : (Scope, ParametersHolder) -> InviteViewModel {
    /**
     * Arguments are positional, so the get calls must stay in the constructor's order. Each lookup
     * throws if the scope has no unqualified definition of that type.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): InviteViewModel = InviteViewModel(
        scope.get(PasswordValidator::class, null, null),
        scope.get(UserRepository::class, null, null),
        scope.get(DoorRepository::class, null, null),
        scope.get(PhoneNumberValidator::class, null, null)
    )
}
