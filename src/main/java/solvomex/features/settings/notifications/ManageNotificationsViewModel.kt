/*
 * Drives a settings screen that lists the user's properties and lets each door's notifications and
 * door-open alerts be switched on or off. loadData subscribes to the property repository, filters
 * and maps the properties to UI models, and publishes them through uiState, which starts at
 * Loading. Each toggle launches its own coroutine, calls DoorRepository on the IO dispatcher and
 * posts a Success or Failure carrying the requested door and value. Errors are logged and also
 * passed to handleFailure from FailureViewModel.
 */
package solvomex.features.settings.notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.userprofile.ProfileRepository
import app.lock.model.Property
import door.results.DoorRepository
import door.results.UpdateDoorNotificationSettingsFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import solvomex.features.properties.GetAllPropertiesFailure
import solvomex.features.properties.PropertyRepository
import fennezo.common.presentation.framework.UIState as UiState

class ManageNotificationsViewModel(
    private val propertiesRepository: PropertyRepository,
    private val doorRepository: DoorRepository,
    private val profileRepository: ProfileRepository
) : FailureViewModel() {

    //<editor-fold desc="State">
    sealed class NotificationUpdateState {
        /**
         * Success and Failure both carry the preference that was requested, so an observer knows
         * which door and which value to keep or roll back.
         */
        data class Success(val notificationPreference: NotificationPreferenceUiModel) :
            NotificationUpdateState()

        data class Failure(val notificationPreference: NotificationPreferenceUiModel) :
            NotificationUpdateState()
    }

    sealed class DoorAlertUpdateState {
        data class Success(val doorAlertPreference: DoorAlertPreferenceUiModel) :
            DoorAlertUpdateState()

        data class Failure(val doorAlertPreference: DoorAlertPreferenceUiModel) :
            DoorAlertUpdateState()
    }

    /**
     * Stays Loading from init until the first list arrives, then becomes Empty or Success.
     */
    val uiState = MutableLiveData<UiState>()
    val notificationUpdateState = MutableLiveData<NotificationUpdateState>()
    val doorAlertUpdateState = MutableLiveData<DoorAlertUpdateState>()
    //</editor-fold>

    init {
        uiState.value = UiState.Loading
    }

    //<editor-fold desc="ui state">
    fun loadData() {
        viewModelScope.launch {
            // Waits 300 ms before subscribing, and uiState stays Loading during that time.
            delay(300)
            try {
                // Any null along the doors, lock and hardware chain gives false, so a property
                // with no doors, no locks or no hardware is dropped. For example, a property whose
                // doors list is empty is excluded.
                val propertiesFlow = propertiesRepository.getAllProperties()
                    .map { properties ->
                        // keep only properties whose first lock has hardware that is not a pin pad
                        properties.filter { property: Property ->
                            property
                                .doors
                                .firstOrNull()
                                ?.locks
                                ?.firstOrNull()
                                ?.hardware
                                ?.isPinPad()?.not() ?: false
                        }
                    }
                    .flowOn(Dispatchers.IO)

                // flowOn moves only the upstream fetch and filter to IO, so this block runs on
                // viewModelScope's main dispatcher, where setting LiveData.value is allowed. Each
                // emission replaces the whole published list.
                propertiesFlow.collectFlow { properties ->
                    val propertyUiModels = properties.map { property ->
                        property.toPropertyUiModel(profileRepository.getCurrentUserId())
                    }
                    // An empty list after filtering becomes Empty rather than Success with no
                    // items.
                    uiState.value =
                        if (propertyUiModels.isEmpty()) UiState.Empty else UiState.Success(
                            propertyUiModels
                        )
                }
            } catch (e: Exception) {
                // Exceptions raised in this block are logged and reported as
                // GetAllPropertiesFailure, and uiState keeps whatever value it last held.
                Logger.d(e)
                handleFailure(GetAllPropertiesFailure(e))
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="notifications">
    fun updateNotification(doorId: String, enabled: Boolean) {
        viewModelScope.launch {
            // The preference is built before the try block, so Success and Failure report the same
            // doorId and enabled value.
            val notificationPreference = NotificationPreferenceUiModel(
                doorId,
                enabled
            )
            try {
                // Suspends until the repository call returns, so Success is posted only after the
                // update has completed.
                updateNotificationPreference(notificationPreference)
                notificationUpdateState.value =
                    NotificationUpdateState.Success(
                        notificationPreference
                    )
            } catch (e: Exception) {
                Logger.d(e)
                // The Failure state is set before handleFailure runs, so observers of this field
                // see it first.
                notificationUpdateState.value =
                    NotificationUpdateState.Failure(
                        notificationPreference
                    )
                handleFailure(UpdateDoorNotificationSettingsFailure(e))
            }

        }
    }

    //</editor-fold>

    //<editor-fold desc="door alerts">
    fun updateDoorAlert(doorId: String, enabled: Boolean) {
        // Mirrors updateNotification but changes the door-open alert setting. Its errors are still
        // reported as UpdateDoorNotificationSettingsFailure.
        viewModelScope.launch {
            val doorAlertPreference = DoorAlertPreferenceUiModel(
                doorId,
                enabled
            )
            try {
                updateDoorAlertPreference(doorAlertPreference)
                doorAlertUpdateState.value =
                    DoorAlertUpdateState.Success(
                        doorAlertPreference
                    )
            } catch (e: Exception) {
                Logger.d(e)
                doorAlertUpdateState.value =
                    DoorAlertUpdateState.Failure(
                        doorAlertPreference
                    )
                handleFailure(UpdateDoorNotificationSettingsFailure(e))
            }

        }
    }

    // <editor-fold desc="update preferences">
    private suspend fun updateNotificationPreference(notificationPreference: NotificationPreferenceUiModel) {
        // Runs the repository call on IO and returns when it finishes. Any exception it throws
        // reaches the caller's catch block.
        withContext(Dispatchers.IO) {
            doorRepository.updateDoorNotificationSettings(
                notificationPreference.doorId,
                notificationPreference.enabled
            )
        }
    }

    private suspend fun updateDoorAlertPreference(doorAlertPreference: DoorAlertPreferenceUiModel) {
        // Works the same way as updateNotificationPreference but calls
        // updateDoorOpenAlertSettings.
        withContext(Dispatchers.IO) {
            doorRepository.updateDoorOpenAlertSettings(
                doorAlertPreference.doorId,
                doorAlertPreference.enabled
            )
        }
    }
    //</editor-fold>

    //</editor-fold>

}
