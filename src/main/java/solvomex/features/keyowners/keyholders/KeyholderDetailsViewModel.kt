/*
 * Loads one keyholder's details and publishes them through state, which starts as Loading.
 * loadData fetches the user and then checks whether that user is the current profile, each on the
 * IO dispatcher, and sets Success with both results together. Any exception is logged and passed
 * to handleFailure as a GetUserFailure, and state is not changed here on failure.
 */
package solvomex.features.keyowners.keyholders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.userprofile.ProfileRepository
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.features.auth.GetUserFailure
import solvomex.features.auth.UserRepository

class KeyholderDetailsViewModel(
    private val userRepository: UserRepository,
    private val profileRepository: ProfileRepository
) : FailureViewModel() {

    val state = MutableLiveData<UiState>().apply {
        this.value = UiState.Loading
    }

    private suspend fun getKeyholder(keyholderId: String?): KeyholderDetailsUiModel {
        return withContext(Dispatchers.IO) {
            // A null keyholderId throws NullPointerException here, which loadData catches and
            // reports as a GetUserFailure.
            userRepository.getUser(keyholderId!!).toKeyholderDetailsUiModel()
        }
    }

    private suspend fun isCurrentUser(keyholderId: String?): Boolean {
        return withContext(Dispatchers.IO) {
            profileRepository.getCurrentUserId() == keyholderId
        }
    }

    fun loadData(keyholderId: String?) {
        viewModelScope.launch {
            try {
                val keyholderDetailsUiModel = getKeyholder(keyholderId)
                // This runs only after getKeyholder succeeds, so a null id has already failed
                // before this comparison.
                val isCurrentUser = isCurrentUser(keyholderId)
                // Set with value rather than postValue because viewModelScope resumes on the main
                // thread after each withContext.
                state.value = UiState.Success(
                    KeyholderUserUiModel(
                        keyholderDetailsUiModel,
                        isCurrentUser
                    )
                )
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(GetUserFailure(e))
            }
        }
    }
}
