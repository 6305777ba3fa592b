/*
 * Builds a ProfileMobileNumberDigitCodeViewModel from the scope's PasswordValidator and
 * ProfileRepository. These are the same pair, in the same order, that the email, name and password
 * update definitions use, and the parameters are ignored.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import solvomex.features.profile.mobilenumber.ProfileMobileNumberDigitCodeViewModel
import org.koin.core.parameter.ParametersHolder
import app.userprofile.ProfileRepository

internal object ProfileMobileNumberDigitCodeViewModelDefinition :
    (Scope, ParametersHolder) -> ProfileMobileNumberDigitCodeViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ProfileMobileNumberDigitCodeViewModel =
        ProfileMobileNumberDigitCodeViewModel(
            scope.get(PasswordValidator::class, null, null),
            scope.get(ProfileRepository::class, null, null)
        )
}
