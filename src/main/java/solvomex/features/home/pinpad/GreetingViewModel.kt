/*
 * Builds a time-of-day greeting with the current user's first name for the UI. loadGreeting picks
 * a string resource, reads the name on an IO thread, then posts a Success state to state.
 */
package solvomex.features.home.pinpad

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import fennezo.solvomex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.core.framework.currentdateprovider.CurrentDateProvider
import solvomex.core.framework.currentdateprovider.CurrentDateProvider.DayPart
import app.userprofile.ProfileRepository
import fennezo.common.presentation.framework.UIState as UiState

class GreetingViewModel(
    private val profileRepository: ProfileRepository,
    private val currentDateProvider: CurrentDateProvider
) : FailureViewModel() {

    /**
     * Switches to Dispatchers.IO so the repository lookup does not run on the main thread.
     */
    private suspend fun getCurrentUserFirstName(): String =
        withContext(Dispatchers.IO) { profileRepository.getCurrentUserFirstName() }

    val state = SingleEventLiveData<UiState>()

    fun loadGreeting(isNightModeOn: Boolean) {
        viewModelScope.launch {
            try {
                // In night mode the result is always good_evening and the day part is not read;
                // otherwise each day part maps to its own greeting, e.g. AFTERNOON gives
                // good_afternoon.
                val greetingRes = if (isNightModeOn) {
                    R.string.good_evening
                } else {
                    when (currentDateProvider.getDayPart()) {
                        DayPart.MORNING -> R.string.good_morning
                        DayPart.AFTERNOON -> R.string.good_afternoon
                        DayPart.EVENING -> R.string.good_evening
                    }
                }
                val userFirstName = getCurrentUserFirstName()
                val greeting = GreetingUiModel(greetingRes, userFirstName)
                state.postValue(UiState.Success(greeting))
            } catch (e: Exception) {
                Logger.d(e)
            }
        }
    }

}
