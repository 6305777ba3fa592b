/*
 * Deletes an invite from a door and reports the outcome. On success, a single Deleted event is
 * posted on results. Any exception is logged and passed to handleFailure, wrapped in
 * DeleteInviteToDoorFailure, so failures never reach results.
 */
package solvomex.features.keyowners.keyholders

import androidx.lifecycle.viewModelScope
import door.results.DeleteInviteToDoorFailure
import door.results.DoorRepository
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class DeleteInviteViewModel(private val doorRepository: DoorRepository) : FailureViewModel() {
    val results = SingleEventLiveData<DeleteInviteResult>()

    private suspend fun delete(doorId: String, inviteId: String) {
        // The repository call runs on the IO dispatcher; results is then set after control returns
        // to viewModelScope's main dispatcher.
        withContext(Dispatchers.IO) {
            doorRepository.deleteInviteToDoor(doorId, inviteId)
        }
    }

    fun deleteInvite(doorId: String, inviteId: String) {
        viewModelScope.launch {
            try {
                delete(doorId, inviteId)
                results.value = DeleteInviteResult.Deleted
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(DeleteInviteToDoorFailure(e))
            }
        }
    }

    /**
     * Has only a success case, since failures go through handleFailure instead.
     */
    sealed class DeleteInviteResult {
        object Deleted : DeleteInviteResult()
    }
}
