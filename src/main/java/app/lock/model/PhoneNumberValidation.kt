package app.lock.model

/**
 * Returned when a phone number is added; id is what the SMS code is later validated against.
 */
data class PhoneNumberValidation(
    val id: String? = null,
)
