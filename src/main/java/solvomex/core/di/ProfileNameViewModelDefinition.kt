package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.name.ProfileNameViewModel
import org.koin.core.parameter.ParametersHolder as a_2
import app.userprofile.ProfileRepository

internal object ProfileNameViewModelDefinition : (Scope, a_2) -> ProfileNameViewModel {
    /**
     * Validator first, repository second, matching ProfileNameViewModel's constructor; the
     * parameters argument is unused.
     */
    override fun invoke(scope: Scope, it: a_2): ProfileNameViewModel = ProfileNameViewModel(
        scope.get(PasswordValidator::class, null, null),
        scope.get(ProfileRepository::class, null, null)
    )
}
