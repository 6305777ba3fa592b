/*
 * Builds a ProfileEmailViewModel from a PasswordValidator and a ProfileRepository looked up in the
 * Koin scope and passed in that positional order. The parameters holder is unused.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.email.ProfileEmailViewModel
import org.koin.core.parameter.ParametersHolder
import app.userprofile.ProfileRepository

internal object ProfileEmailViewModelDefinition : (Scope, ParametersHolder) -> ProfileEmailViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ProfileEmailViewModel = ProfileEmailViewModel(
        scope.get(PasswordValidator::class, null, null),
        scope.get(ProfileRepository::class, null, null)
    )
}
