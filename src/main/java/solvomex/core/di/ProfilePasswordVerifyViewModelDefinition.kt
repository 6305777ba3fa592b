package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.password.ProfilePasswordVerifyViewModel
import org.koin.core.parameter.ParametersHolder as a_2

internal object ProfilePasswordVerifyViewModelDefinition : (Scope, a_2) -> ProfilePasswordVerifyViewModel {
    /**
     * PasswordValidator is the only dependency; no repository is passed, and parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, it: a_2): ProfilePasswordVerifyViewModel =
        ProfilePasswordVerifyViewModel(scope.get(PasswordValidator::class, null, null))
}
