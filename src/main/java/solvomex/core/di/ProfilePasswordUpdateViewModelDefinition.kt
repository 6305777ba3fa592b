/*
 * Builds a ProfilePasswordUpdateViewModel from a PasswordValidator and a ProfileRepository fetched
 * from the Koin scope by type. The object fits Koin's (Scope, ParametersHolder) definition shape
 * and ignores the parameters.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.password.ProfilePasswordUpdateViewModel
import org.koin.core.parameter.ParametersHolder
import app.userprofile.ProfileRepository

internal object ProfilePasswordUpdateViewModelDefinition : (Scope, ParametersHolder) -> ProfilePasswordUpdateViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ProfilePasswordUpdateViewModel =
        ProfilePasswordUpdateViewModel(
            scope.get(PasswordValidator::class, null, null),
            scope.get(ProfileRepository::class, null, null)
        )
}
