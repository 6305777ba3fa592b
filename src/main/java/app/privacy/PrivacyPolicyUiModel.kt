/*
 * Holds a privacy policy version and URL, each null when absent.
 */
package app.privacy

data class PrivacyPolicyUiModel(
    val version: Int? = null,
    val url: String? = null,
)
