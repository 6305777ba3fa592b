/*
 * Turns the domain preferences into three UI rows, always in Email, TextMessages,
 * PushNotifications order.
 */
package solvomex.features.settings.marketing

import app.lock.model.MarketingPreferences

/**
 * Each flag must be non-null; a null one throws NullPointerException, which the loading view
 * model's catch reports.
 */
fun MarketingPreferences.toMarketingPreferences() = listOf(
    MarketingPreferenceUiModel(
        type = MarketingPreferenceUiModel.Type.Email,
        enabled = emailEnabled!!
    ),
    MarketingPreferenceUiModel(
        type = MarketingPreferenceUiModel.Type.TextMessages,
        enabled = textMessagesEnabled!!
    ),
    MarketingPreferenceUiModel(
        type = MarketingPreferenceUiModel.Type.PushNotifications,
        enabled = pushNotificationsEnabled!!
    ),
)
