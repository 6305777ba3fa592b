/*
 * This view model loads one door's keyholders and pending invites into a single list. It publishes
 * the result through keyholdersState as Loading, Empty or Success. Errors are logged and passed to
 * handleFailure as GetAllKeyholdersFailure.
 */
package solvomex.features.keyowners.keyholders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import door.results.DoorRepository
import door.results.GetAllKeyholdersFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.features.keyowners.keyholders.adapters.KeyholderDetailItem
import fennezo.common.presentation.framework.UIState as UiState

internal class KeyholdersInfoViewModel(private val doorRepository: DoorRepository) : FailureViewModel() {

    /**
     * The state starts as Loading, and loadData never resets it, so a repeated load keeps showing
     * the previous state until it completes.
     */
    val keyholdersState: MutableLiveData<UiState> =
        MutableLiveData<UiState>().apply { value = UiState.Loading }

    fun loadData(doorId: String) {
        viewModelScope.launch {
            try {
                val keyholders = fetchDoorKeyholdersAndInvites(doorId)
                keyholdersState.value = if (keyholders.isEmpty()) UiState.Empty else UiState.Success(keyholders)
            } catch (e: Exception) {
                Logger.logError(e)
                handleFailure(GetAllKeyholdersFailure(e))
            }
        }
    }

    // Users of the door come first, followed by its pending invites.
    private suspend fun fetchDoorKeyholdersAndInvites(doorId: String) = withContext(Dispatchers.IO) {
        // A null door throws here, and the state stays unchanged while the failure is reported.
        val door = doorRepository.getDoorById(doorId)!!
        // Users and invites are mapped into one ArrayList of KeyholderDetailItem, so a door with
        // neither yields Empty.
        ArrayList<KeyholderDetailItem>()
            .apply {
                addAll(door.users.map { it.toKeyholderInfoUiModel() })
                addAll(door.pendingInvites.map { it.toInviteInfoUiModel() })
            }
    }
}
