/*
 * Builds a ProfileNameViewModel from the unqualified PasswordValidator and ProfileRepository in
 * the Koin scope, in that constructor order. The parameters holder is ignored and no state is
 * kept.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.name.ProfileNameViewModel
import org.koin.core.parameter.ParametersHolder
import app.userprofile.ProfileRepository

internal object ProfileNameViewModelDefinition : (Scope, ParametersHolder) -> ProfileNameViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ProfileNameViewModel = ProfileNameViewModel(
        scope.get(PasswordValidator::class, null, null),
        scope.get(ProfileRepository::class, null, null)
    )
}
