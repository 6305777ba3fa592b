/*
 * Saves all three marketing flags together and reports which single toggle the user changed.
 * updatePreferences picks that row from the selection flags and runs the repository write on the
 * IO dispatcher. Back on the view model scope, it posts a Success or Failure carrying that row.
 */
package solvomex.features.settings.marketing

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class MarketingPreferencesUpdateViewModel(
    private val marketingPreferencesRepository: MarketingPreferencesRepository
) : FailureViewModel() {

    val updateState = SingleEventLiveData<UpdateState>()

    sealed class UpdateState {
        data class Success(
            val marketingPreference: MarketingPreferenceUiModel
        ) : UpdateState()

        data class Failure(
            val marketingPreference: MarketingPreferenceUiModel
        ) : UpdateState()
    }

    /**
     * Always sends all three flags in one call, plus a fixed string as the fourth argument, with
     * the write moved onto the IO dispatcher.
     */
    private suspend fun updateMarketingPreference(
        emailEnabled: Boolean,
        textMessagesEnabled: Boolean,
        pushNotificationsEnabled: Boolean
    ) = withContext(Dispatchers.IO) {
        marketingPreferencesRepository.updateMarketingPreferences(
            emailEnabled,
            textMessagesEnabled,
            pushNotificationsEnabled,
            "3.13.0-1331-8ebceb64"
        )
    }

    fun updatePreferences(
        emailEnabled: Boolean,
        isEmailUserSelection: Boolean,
        textMessagesEnabled: Boolean,
        isTextMessagesUserSelection: Boolean,
        pushNotificationsEnabled: Boolean,
        isPushNotificationsUserSelection: Boolean
    ) {
        viewModelScope.launch {
            // The first true selection flag wins: if isEmailUserSelection and
            // isTextMessagesUserSelection are both true, the Email row is reported.
            val marketingPreference = when {
                isEmailUserSelection -> MarketingPreferenceUiModel(
                    MarketingPreferenceUiModel.Type.Email,
                    emailEnabled
                )
                isTextMessagesUserSelection -> MarketingPreferenceUiModel(
                    MarketingPreferenceUiModel.Type.TextMessages,
                    textMessagesEnabled
                )
                isPushNotificationsUserSelection -> MarketingPreferenceUiModel(
                    MarketingPreferenceUiModel.Type.PushNotifications,
                    pushNotificationsEnabled
                )
                else -> throw Exception("No indication for user selection")
            }

            // If no selection flag is true, the when above throws before this try, so that
            // exception is not caught here and no state is posted.
            try {
                updateMarketingPreference(
                    emailEnabled = emailEnabled,
                    textMessagesEnabled = textMessagesEnabled,
                    pushNotificationsEnabled = pushNotificationsEnabled
                )
                // This runs after withContext returns to the view model scope's main dispatcher,
                // so the LiveData value is set on the main thread.
                updateState.value = UpdateState.Success(
                    marketingPreference = marketingPreference
                )
            } catch (e: Exception) {
                Logger.d(e)
                // The failure goes to the shared failure handling first, and then the Failure
                // state carries the same row the user toggled.
                handleFailure(UpdateMarketingPreferencesFailure(e))
                updateState.value = UpdateState.Failure(
                    marketingPreference = marketingPreference
                )
            }
        }
    }
}
