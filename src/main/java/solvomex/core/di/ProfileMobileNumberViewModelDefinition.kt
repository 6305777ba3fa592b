package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import app.phone.PhoneNumberValidator
import solvomex.features.profile.mobilenumber.ProfileMobileNumberViewModel
import ud.a_2
import app.userprofile.ProfileRepository

internal object ProfileMobileNumberViewModelDefinition : (Scope, a_2) -> ProfileMobileNumberViewModel {
    /**
     * PhoneNumberValidator comes last, after ProfileRepository, unlike the registration and invite
     * definitions; keep it matching the constructor.
     */
    override fun invoke(scope: Scope, it: a_2): ProfileMobileNumberViewModel =
        ProfileMobileNumberViewModel(
            scope.e(PasswordValidator::class, null, null),
            scope.e(ProfileRepository::class, null, null),
            scope.e(PhoneNumberValidator::class, null, null)
        )
}
