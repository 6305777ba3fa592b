/*
 * Fetches the current privacy policy's version and URL in one suspending call.
 */
package app.privacy

import app.lock.model.PrivacyPolicyDto

interface PrivacyPolicyRepository {
    suspend fun getPrivacyPolicy(): PrivacyPolicyDto
}
