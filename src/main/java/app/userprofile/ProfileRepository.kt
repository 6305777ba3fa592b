/*
 * Declares suspending reads and updates of the signed-in user's profile. The profile comes as a
 * flow, while the id and first name are one-shot reads.
 */
package app.userprofile

import app.lock.model.CurrentUserProfile
import app.lock.model.PhoneNumberValidation
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's own profile.
 */
interface ProfileRepository {
    suspend fun getCurrentUserProfile(): Flow<CurrentUserProfile>

    suspend fun getCurrentUserId(): String

    suspend fun getCurrentUserFirstName(): String

    suspend fun updateCurrentUserName(firstName: String, lastName: String)

    suspend fun updateCurrentUserEmail(email: String)

    suspend fun updateCurrentUserPassword(oldPassword: String, newPassword: String)

    /**
     * Returns the validation whose id is passed, with the SMS code, to
     * validateCurrentUserPhoneNumber.
     */
    suspend fun updateCurrentUserPhoneNumber(phoneNumber: String): PhoneNumberValidation

    suspend fun validateCurrentUserPhoneNumber(id: String, code: String)

    suspend fun updateCurrentUserProfilePicture(file: File)

    suspend fun deleteCurrentUserProfilePicture()
}
