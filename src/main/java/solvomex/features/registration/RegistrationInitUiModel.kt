/*
 * Carries registration and phone-code validation ids, both nullable, defaulting to null.
 */
package solvomex.features.registration

data class RegistrationInitUiModel(
        val registrationId: String? = null,
        val phoneCodeValidationId: String? = null)
