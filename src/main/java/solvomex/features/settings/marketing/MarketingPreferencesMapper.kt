package solvomex.features.settings.marketing

import app.lock.model.MarketingPreferences

/**
 * Always three items, in the order Email, TextMessages, PushNotifications. Throws if any source
 * flag is null.
 */
fun MarketingPreferences.toMarketingPreferences() = listOf(
    MarketingPreferenceUiModel(
        type = MarketingPreferenceUiModel.Type.Email,
        isEnabled = emailEnabled!!
    ),
    MarketingPreferenceUiModel(
        type = MarketingPreferenceUiModel.Type.TextMessages,
        isEnabled = pushNotificationsEnabled!!
    ),
    MarketingPreferenceUiModel(
        type = MarketingPreferenceUiModel.Type.PushNotifications,
        isEnabled = textMessagesEnabled!!
    ),
)
