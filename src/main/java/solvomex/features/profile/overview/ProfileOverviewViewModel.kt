/*
 * Loads the current user's profile for the overview screen, starting in Loading and publishing
 * Success with the mapped model for each profile the collectFlow lambda receives. Each one also
 * feeds analytics and the logger's uid. An exception goes to handleFailure. Wi-Fi info reaches
 * analytics only after the try block finishes, whether normally or through the catch.
 */
package solvomex.features.profile.overview

import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.userprofile.GetCurrentUserProfileFailure
import app.userprofile.ProfileRepository
import logging.Logger
import com.fennezo.common.data.log.LoggerExtraInfo
import kotlinx.coroutines.launch
import solvomex.core.framework.extensions.collectFlow
import solvomex.core.framework.wifitracker.WifiInfoProvider
import fennezo.common.presentation.framework.UIState as UiState

class ProfileOverviewViewModel(
    private val profileRepository: ProfileRepository,
    private val analytics: Analytics,
    private val loggerExtraInfo: LoggerExtraInfo,
    private val wifiInfoProvider: WifiInfoProvider
) : FailureViewModel() {

    /**
     * Starts as Loading, so an observer sees it before loadData has any result.
     */
    val uiState = SingleEventLiveData<UiState>().apply { value = UiState.Loading }

    fun loadData() {

        viewModelScope.launch {
            try {
                // Mapping runs first, so a null id throws inside the try and is reported as
                // GetCurrentUserProfileFailure.
                profileRepository.getCurrentUserProfile().collectFlow { currentUserProfileDto ->

                    val currentUserProfileUiModel = currentUserProfileDto.toUiModel()

                    analytics.setUserProfile(currentUserProfileDto)
                    loggerExtraInfo.put("uid", currentUserProfileUiModel.id)
                    uiState.value = UiState.Success(currentUserProfileUiModel)
                }
            } catch (e: Exception) {

                Logger.d(e)
                handleFailure(GetCurrentUserProfileFailure(e))
            }

            wifiInfoProvider.getWifiInfo().let {
                analytics.setWifiInfo(it)
            }
        }
    }
}
