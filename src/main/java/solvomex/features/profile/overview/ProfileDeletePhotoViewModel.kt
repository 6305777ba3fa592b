/*
 * Deletes the current user's profile picture through the repository on the IO dispatcher. On
 * success it emits a one-shot Deleted event on deleteState; on any exception it logs the exception
 * and passes it to handleFailure.
 */
package solvomex.features.profile.overview

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.userprofile.DeleteCurrentUserProfilePictureFailure
import app.userprofile.ProfileRepository
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for handling the deletion of the user profile photo.
 */
class ProfileDeletePhotoViewModel(
    private val profileRepository: ProfileRepository
) : FailureViewModel() {

    sealed class DeleteState {
        object Deleted : DeleteState()
    }

    val deleteState = SingleEventLiveData<DeleteState>()

    /**
     * Moves the repository call off the main thread, and the launching coroutine resumes on
     * viewModelScope's main dispatcher to set deleteState.
     */
    private suspend fun delete() = withContext(Dispatchers.IO) {
        profileRepository.deleteCurrentUserProfilePicture()
    }

    fun deleteProfilePhoto() {
        viewModelScope.launch {
            try {
                delete()
                // Reached only if delete() returned without throwing, so a failed deletion never
                // emits Deleted.
                deleteState.value = DeleteState.Deleted
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(DeleteCurrentUserProfilePictureFailure(e))
            }
        }
    }
}
