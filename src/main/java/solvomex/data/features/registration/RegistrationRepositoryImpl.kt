/*
 * Wraps the sign-up endpoints of the remote API: starting a registration, changing its contact
 * details, validating a phone code, activating a user and submitting the full profile. Each method
 * builds a field map for the request body and leaves out optional values that are missing. Calls
 * that return a registration map the response DTO into the domain model.
 */
package solvomex.data.features.registration

import app.api.*
import solvomex.features.registration.RegistrationRepository
import app.lock.model.Registration

internal class RegistrationRepositoryImpl(private val mobileAPI: SolvomexApi) :
    RegistrationRepository {

  override suspend fun initRegistration(
      fromInviteId: String?,
      phoneNumber: String?,
      countryCode: String?,
      email: String?
  ): Registration {
    val body = hashMapOf<String, Any>()
    // A null or empty field is left out rather than sent as blank, so passing all four as null
    // posts an empty map.
    if (!fromInviteId.isNullOrEmpty()) {
      body["fromInviteId"] = fromInviteId
    }
    if (!email.isNullOrEmpty()) {
      body["email"] = email
    }
    if (!phoneNumber.isNullOrEmpty()) {
      body["phoneNumber"] = phoneNumber
    }
    if (!countryCode.isNullOrEmpty()) {
      body["countryCode"] = countryCode
    }
    val rawRegistration = mobileAPI.registerUser(body)
    return rawRegistration.mapToDomain()
  }

  override suspend fun updateUser(
      registrationId: String,
      phoneNumber: String?,
      countryCode: String?,
      email: String?
  ): Registration {
    val body = hashMapOf<String, Any>()
    if (!email.isNullOrEmpty()) {
      body["email"] = email
    }
    if (!phoneNumber.isNullOrEmpty()) {
      body["phoneNumber"] = phoneNumber
    }
    if (!countryCode.isNullOrEmpty()) {
      body["countryCode"] = countryCode
    }
    // Uses the same filtering as initRegistration but has no invite id, and the registration id
    // goes in the path.
    val rawRegistration = mobileAPI.updateRegistration(registrationId, body)
    return rawRegistration.mapToDomain()
  }

  override suspend fun validatePhoneNumber(id: String, code: String) {
    val body: HashMap<String, Any> =
        hashMapOf(
            "id" to id,
            "code" to code,
        )
    mobileAPI.validateRegistration(body)
  }

  override suspend fun activateUser(id: String) {
    mobileAPI.activateUser(id)
  }

  @Suppress("LongParameterList")
  override suspend fun registerUser(
      registrationId: String,
      firstName: String,
      lastName: String,
      password: String,
      email: String,
      phoneNumber: String,
      countryCode: String,
      privacyPolicy: Int,
      emailPreference: Boolean,
      textPreference: Boolean,
      pushPreference: Boolean,
      version: String,
  ) {
    // The three preference flags, the version and a fixed platform string are nested under
    // communicationPreference.
    val body: HashMap<String, Any> =
        hashMapOf(
            "firstName" to firstName,
            "password" to password,
            "email" to email,
            "phoneNumber" to phoneNumber,
            "countryCode" to countryCode,
            "privacyPolicy" to privacyPolicy,
            "communicationPreference" to
                hashMapOf(
                    "email" to emailPreference,
                    "text" to textPreference,
                    "push" to pushPreference,
                    "version" to version,
                    "platform" to "Android"))
    // Last name is the only optional profile field, and an empty one is omitted. The profile is
    // submitted through updateRegistration.
    if (lastName.isNotEmpty()) {
      body["lastName"] = lastName
    }
    mobileAPI.updateRegistration(registrationId, body)
  }
}
