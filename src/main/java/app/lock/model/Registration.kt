package app.lock.model

/**
 * A pending registration: its id, and the id that the SMS code is validated against.
 */
data class Registration(
    val registrationId: String? = null,
    val phoneCodeValidationId: String? = null,
)
