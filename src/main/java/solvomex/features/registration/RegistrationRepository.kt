package solvomex.features.registration

import app.lock.model.Registration

/**
 * Sign-up of a new account. This is the Kotlin form of RegistrationRepository.java, which declares
 * the same calls in their compiled form that Kotlin classes cannot implement.
 */
interface RegistrationRepository {
    @Suppress("LongParameterList")
    suspend fun registerUser(
        registrationId: String,
        firstName: String,
        lastName: String,
        password: String,
        email: String,
        phoneNumber: String,
        countryCode: String,
        privacyPolicyVersion: Int,
        isOptedInGDPR: Boolean,
        isOptedInPromo: Boolean,
        isOptedInTips: Boolean,
        clientVersion: String,
    )

    suspend fun updateUser(registrationId: String, phoneNumber: String?, countryCode: String?, email: String?): Registration

    suspend fun initRegistration(inviteId: String?, phoneNumber: String?, countryCode: String?, email: String?): Registration

    suspend fun activateUser(id: String)

    suspend fun validatePhoneNumber(id: String, code: String)
}
