/*
 * Copies a privacy policy transfer object's version and URL into the UI model.
 */
package app.privacy

import app.lock.model.PrivacyPolicyDto

fun PrivacyPolicyDto.toUiModel(): PrivacyPolicyUiModel {
    return PrivacyPolicyUiModel(
        version = version,
        url = url
    )
}
