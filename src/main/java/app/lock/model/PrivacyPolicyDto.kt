package app.lock.model

/**
 * The current privacy policy: its version number and where to read it.
 */
data class PrivacyPolicyDto(
    val version: Int? = null,
    val url: String? = null,
)
