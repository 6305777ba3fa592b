/*
 * Loads one lock's details for the manage screen. A coroutine fetches the lock through the base
 * view model, attaches a keyholder list built on the IO dispatcher, and publishes the combined
 * model as a success state. Any exception goes to logging and then to the inherited failure
 * handling.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import lock.LoadFailure
import locks.LockDetailsRepository
import logging.Logger
import app.resources2.ResourceProvider
import fennezo.common.presentation.framework.UIState as UiState
import fennezo.solvomex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.features.home.BaseLockDetailsViewModel

class ManageLockDetailsViewModel(
    lockDetailsRepository: LockDetailsRepository,
    private val resourceProvider: ResourceProvider,
) : BaseLockDetailsViewModel(lockDetailsRepository) {

    override fun loadData(lockId: String) {
        viewModelScope.launch {
            try {
                val lockDetails = getLockDetails(lockId)
                // Only reached once both the lock and its keyholders have been fetched, so
                // observers never see a lock without its keyholder list.
                state.value = UiState.Success(lockDetails)
            } catch (error: Exception) {
                Logger.d(error)
                handleFailure(LoadFailure(error))
            }
        }
    }

    private suspend fun getLockDetails(lockId: String): LockDetailsUiModel {
        val lock = getLock(lockId)
        lock.keyholders = getLockKeyholders(lockId)
        return lock
    }

    /**
     * The list always holds one more entry than the repository returns, so with no keyholders it
     * contains just the add entry.
     */
    private suspend fun getLockKeyholders(lockId: String) = withContext(Dispatchers.IO) {
        mutableListOf<KeyholderUiModel>().apply {
            // The "add keyholder" entry always comes first in the list
            val addKeyholderItem = KeyholderUiModel(
                fullName = resourceProvider.getString(R.string.lock_details_key_holders_add)
            )
            add(addKeyholderItem)

            // Mapping keeps the repository's order, so real keyholders follow the add entry in the
            // order they were returned.
            addAll(
                lockDetailsRepository.getLockKeyholdersById(lockId)
                    .map { it.toKeyholderUiModel() }
            )
        }
    }
}
