/*
 * Loads one lock's details for a screen. loadData launches a coroutine in viewModelScope, and
 * getLock fetches the lock on Dispatchers.IO and maps it to a LockDetailsUiModel. The result is
 * published as Success on state. Any exception is logged and passed to handleFailure as a
 * LoadFailure.
 */
package solvomex.features.home

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lock.LoadFailure
import locks.LockDetailsRepository
import logging.Logger
import solvomex.features.settings.manage.base.LockDetailsUiModel
import solvomex.features.settings.manage.base.toLockDetailsUiModel
import fennezo.common.presentation.framework.UIState as UiState

open class BaseLockDetailsViewModel(
    open val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

    val state = SingleEventLiveData<UiState>()

    init {
        // Observers first see Loading until loadData publishes its result.
        state.value = UiState.Loading
    }

    open fun loadData(lockId: String) {
        viewModelScope.launch {
            try {
                // viewModelScope resumes on the main dispatcher after withContext returns, so
                // setting value directly is allowed here. On failure, state keeps its previous
                // value.
                state.value = UiState.Success(getLock(lockId))
            } catch (e: Exception) {
                Logger.logError(e)
                handleFailure(LoadFailure(e))
            }
        }
    }

    /**
     * Callable from any coroutine, since the repository work is moved to Dispatchers.IO.
     */
    suspend fun getLock(lockId: String): LockDetailsUiModel {
        return withContext(Dispatchers.IO) {
            lockDetailsRepository.getLockById(lockId).toLockDetailsUiModel()
        }
    }
}
