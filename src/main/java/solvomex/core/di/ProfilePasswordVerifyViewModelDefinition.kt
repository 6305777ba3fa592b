package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.password.ProfilePasswordVerifyViewModel
import ud.a_2

internal object ProfilePasswordVerifyViewModelDefinition : (Scope, a_2) -> ProfilePasswordVerifyViewModel {
    /**
     * PasswordValidator is the only dependency; no repository is passed, and parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, it: a_2): ProfilePasswordVerifyViewModel =
        ProfilePasswordVerifyViewModel(scope.e(PasswordValidator::class, null, null))
}
