/*
 * Builds a ProfileMobileNumberViewModel from a PasswordValidator, a ProfileRepository and a
 * PhoneNumberValidator resolved from the Koin scope by type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import app.phone.PhoneNumberValidator
import solvomex.features.profile.mobilenumber.ProfileMobileNumberViewModel
import org.koin.core.parameter.ParametersHolder
import app.userprofile.ProfileRepository

internal object ProfileMobileNumberViewModelDefinition : (Scope, ParametersHolder) -> ProfileMobileNumberViewModel {
    /**
     * Each get passes a null qualifier and null parameters, so only the default definition of each
     * type is used. The holder given to this call is never read.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ProfileMobileNumberViewModel =
        ProfileMobileNumberViewModel(
            scope.get(PasswordValidator::class, null, null),
            scope.get(ProfileRepository::class, null, null),
            scope.get(PhoneNumberValidator::class, null, null)
        )
}
