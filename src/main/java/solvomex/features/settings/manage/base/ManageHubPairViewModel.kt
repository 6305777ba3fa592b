/*
 * Pairs a hub with a lock through the hub repository and reports the outcome to observers. pairHub
 * runs the repository call on Dispatchers.IO inside viewModelScope. When the call returns,
 * PairState.Success is set on state. Any exception is logged and passed to handleFailure wrapped
 * in PairHubWithLockFailure. Nothing is emitted while the call is running.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.hub.failures.HubRepository
import app.hub.failures.PairHubWithLockFailure
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManageHubPairViewModel(private val hubRepository: HubRepository) : FailureViewModel() {
    val state = SingleEventLiveData<PairState>()

    sealed class PairState {
        object Success : PairState()
    }

    private suspend fun pair(hubId: String, lockId: String) {
        withContext(Dispatchers.IO) {
            hubRepository.pairHubWithLock(hubId = hubId, lockId = lockId)
        }
    }

    fun pairHub(hubId: String, lockId: String) {
        viewModelScope.launch {
            try {
                pair(hubId = hubId, lockId = lockId)
                state.value = PairState.Success
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(PairHubWithLockFailure(e))
            }
        }
    }
}
