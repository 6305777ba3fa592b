package solvomex.features.registration

/**
 * The names the registration, splash and login screens use for RegistrationViewModel's streams and
 * steps; each reads or calls the view model member that holds it.
 */
val RegistrationViewModel.uiModel get() = getUiModel()
val RegistrationViewModel.codeRequestEvents get() = getCodeRequestEvents()
val RegistrationViewModel.phoneCodeState get() = getPhoneCodeState()
val RegistrationViewModel.phoneCodeValidation get() = getPhoneCodeValidation()
val RegistrationViewModel.isUserRegistered get() = getIsUserRegistered()
val RegistrationViewModel.emailValidation get() = getEmailValidation()
val RegistrationViewModel.phoneNumberValidation get() = getPhoneNumberValidation()
val RegistrationViewModel.passwordValidation get() = getPasswordValidation()
val RegistrationViewModel.uiState get() = getPasswordValidation()
val RegistrationViewModel.registrationState get() = getRegistrationState()
val RegistrationViewModel.privacyPolicyEvents get() = getPrivacyPolicyEvents()
val RegistrationViewModel.verificationEmailEvents get() = getEmailVerificationEvents()

fun RegistrationViewModel.submitPhoneCode() = validatePhoneCode()
fun RegistrationViewModel.checkUserRegisteredWithEmail() = isUserRegisteredWithEmail()
fun RegistrationViewModel.onEmailChanged(email: String) = validateEmail(email)
fun RegistrationViewModel.onVerifyEmailClicked() = requestEmailVerificationFromInvite()
fun RegistrationViewModel.updateInput(password: String) = validatePassword(password)

/** The user name signing in: the e-mail when one was entered, else the full phone number. */
class Credentials(val email: String)

fun RegistrationViewModel.getCredentials() = Credentials(uiModel.email ?: uiModel.fullPhoneNumber)
