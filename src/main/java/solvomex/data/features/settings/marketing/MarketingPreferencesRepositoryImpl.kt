/*
 * Serves marketing preferences as a Flow fed by a local cache and the user-profile endpoint, and
 * sends changes through the user-update call.
 */
package solvomex.data.features.settings.marketing

import app.api.*
import app.cache.PaperCache
import app.lock.model.MarketingPreferences
import kotlinx.coroutines.flow.flow
import solvomex.data.core.extensions.emitData
import solvomex.features.settings.marketing.MarketingPreferencesRepository

class MarketingPreferencesRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : MarketingPreferencesRepository {

    override suspend fun getMarketingPreferences() = flow<MarketingPreferences> {
        // emitData gets this collector plus three lambdas: a cache read, a cache write under the
        // same key, and a profile fetch mapped to the domain model.
        emitData(
            this,
            { cache.read("marketingPreferences") },
            { data -> cache.put("marketingPreferences", data) },
            { mobileAPI.getCurrentUserProfile().communicationPreferences.mapToDomain() },
        )
    }

    override suspend fun updateMarketingPreferences(
        email: Boolean,
        textMessages: Boolean,
        pushNotifications: Boolean,
        version: String
    ) {
        // Nested keys match the serialized names in MarketingPreferencesDTO; platform is always
        // sent as Android rather than taken from a parameter.
        mobileAPI.updateUser(mapOf("communicationPreferences" to mapOf(
            "email" to email,
            "text" to textMessages,
            "push" to pushNotifications,
            "version" to version,
            "platform" to "Android",
        )))
    }

}
