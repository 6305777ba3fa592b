package solvomex.features.settings.marketing

import app.lock.model.MarketingPreferences
import kotlinx.coroutines.flow.Flow

/**
 * The user's choice of marketing channels, kept in the profile's communication preferences.
 */
interface MarketingPreferencesRepository {
    suspend fun getMarketingPreferences(): Flow<MarketingPreferences>

    suspend fun updateMarketingPreferences(
        email: Boolean,
        textMessages: Boolean,
        pushNotifications: Boolean,
        version: String
    )
}
