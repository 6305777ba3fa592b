/*
 * Builds a RegistrationViewModel from two validators and three repositories resolved in the Koin
 * scope, covering user, registration and privacy policy data.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import app.password.PasswordValidator
import app.phone.PhoneNumberValidator
import solvomex.features.auth.UserRepository
import solvomex.features.registration.RegistrationRepository
import solvomex.features.registration.RegistrationViewModel
import app.privacy.PrivacyPolicyRepository
import org.koin.core.parameter.ParametersHolder
internal object RegistrationViewModelDefinition : (Scope, ParametersHolder) -> RegistrationViewModel {
    /**
     * The five get calls run in constructor order, each with no qualifier or parameters. The
     * parameters holder passed to invoke is never read.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): RegistrationViewModel = RegistrationViewModel(
        scope.get(PasswordValidator::class, null, null),
        scope.get(UserRepository::class, null, null),
        scope.get(RegistrationRepository::class, null, null),
        scope.get(PhoneNumberValidator::class, null, null),
        scope.get(PrivacyPolicyRepository::class, null, null)
    )
}
