/*
 * Converts the nullable wire record into the non-null domain model.
 */
package solvomex.data.features.settings.marketing

import app.lock.model.MarketingPreferences

/**
 * Absent flags become false and absent strings empty, passed positionally in constructor order.
 */
internal fun MarketingPreferencesDTO.mapToDomain(): MarketingPreferences =
    MarketingPreferences(
        email ?: false,
        textMessages ?: false,
        pushNotifications ?: false,
        version ?: "",
        platform ?: ""
    )
