/*
 * Builds a ProfilePasswordVerifyViewModel whose single dependency is the PasswordValidator from
 * the Koin scope. Unlike the other profile definitions, it takes no ProfileRepository.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.password.ProfilePasswordVerifyViewModel
import org.koin.core.parameter.ParametersHolder
internal object ProfilePasswordVerifyViewModelDefinition : (Scope, ParametersHolder) -> ProfilePasswordVerifyViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ProfilePasswordVerifyViewModel =
        ProfilePasswordVerifyViewModel(scope.get(PasswordValidator::class, null, null))
}
