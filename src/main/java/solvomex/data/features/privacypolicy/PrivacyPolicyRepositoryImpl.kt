/*
 * Loads the privacy policy through one suspending API call and returns it converted by
 * mapToDomain, with nulls kept.
 */
package solvomex.data.features.privacypolicy

import app.api.*
import app.lock.model.PrivacyPolicyDto
import app.privacy.PrivacyPolicyRepository

internal class PrivacyPolicyRepositoryImpl internal constructor(
        private val mobileAPI: SolvomexApi
) : PrivacyPolicyRepository {
        override suspend fun getPrivacyPolicy(): PrivacyPolicyDto = mobileAPI.getPrivacyPolicy().mapToDomain()
}
