/*
 * Decides which lock-management actions the current user may take on one lock, based on their
 * access role, and publishes the result as a single event. loadLockUserActions launches in
 * viewModelScope, and getActions does the repository lookups on the IO dispatcher.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import door.results.DoorRepository
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.models.Access
import app.userprofile.ProfileRepository

class LockUserActionsViewModel(
    private val profileRepository: ProfileRepository,
    private val doorRepository: DoorRepository
) : FailureViewModel() {

    private val actions = SingleEventLiveData<LockUserActions>()

    val actionsLiveData: SingleEventLiveData<LockUserActions>
        get() = actions

    data class LockUserActions(
        val canEditName: Boolean = false,
        val canCalibrate: Boolean = false,
        val canUpgrade: Boolean = false,
        val canDelete: Boolean = false,
        val canOptInDoorStatus: Boolean = false
    )

    private suspend fun getActions(lockId: String) = withContext(Dispatchers.IO) {
        val userId = profileRepository.getCurrentUserId()
        val access = doorRepository.getUserAccessForDoor(lockId, userId)
        /**
         * OWNER gets every action, and KEY_MANAGER may only edit the name and calibrate. A null
         * access, a null role or any other role gets none.
         */
        when (access?.role) {
            Access.Role.OWNER -> LockUserActions(
                canEditName = true,
                canCalibrate = true,
                canUpgrade = true,
                canDelete = true,
                canOptInDoorStatus = true
            )
            Access.Role.KEY_MANAGER -> LockUserActions(
                canEditName = true,
                canCalibrate = true,
                canUpgrade = false,
                canDelete = false,
                canOptInDoorStatus = false
            )
            else -> LockUserActions(
                canEditName = false,
                canCalibrate = false,
                canUpgrade = false,
                canDelete = false,
                canOptInDoorStatus = false
            )
        }
    }

    fun loadLockUserActions(lockId: String) {
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main thread, so setValue is called there once
                // withContext has returned from IO.
                actions.setValue(getActions(lockId))
            } catch (e: Exception) {
                // Failures from either repository are logged and replaced by the default
                // LockUserActions, which denies everything, so observers still receive a value.
                Logger.d(e)
                actions.setValue(LockUserActions())
            }
        }
    }
}
