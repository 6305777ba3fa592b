/*
 * Keeps the current user's profile in a PaperCache entry and fetches it from SolvomexApi when that
 * entry is missing. The first-name and id readers check the cache first. On a miss they fetch the
 * profile, map it to the domain model and store it under the same key before answering. The
 * profile flow passes a cache reader, an API fetcher and a cache writer to emitData. Each update
 * method builds a string map or multipart body and sends it to one API call.
 */
package solvomex.data.features.profile

import app.api.*
import app.cache.PaperCache
import app.lock.model.CurrentUserProfile
import app.lock.model.PhoneNumberValidation
import app.userprofile.ProfileRepository
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import solvomex.data.core.extensions.emitData
import utils.isNull

/**
 * Single key that every cache read and write in this class uses, so all readers share one cached
 * profile.
 */
private const val PROFILE_CACHE_KEY = "profile"

internal class ProfileRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : ProfileRepository {
    override suspend fun deleteCurrentUserProfilePicture() {
        mobileAPI.deleteUserIcon()
    }

    override suspend fun getCurrentUserFirstName(): String {
        val profile = cache.read<CurrentUserProfile>(PROFILE_CACHE_KEY)
        // Falls back to the API only when no profile is cached
        return when (profile.isNull()) {
            true -> {
                val user: CurrentUserProfile =
                    mobileAPI.getCurrentUserProfile().mapToDomain()
                cache.put(PROFILE_CACHE_KEY, user)
                // Throws NullPointerException if the fetched profile has no first name, even after
                // it has been cached.
                user.firstName!!
            }
            // The cached branch throws the same way when the stored profile's first name is null.
            false -> profile?.firstName!!
        }
    }

    override suspend fun getCurrentUserId(): String {
        val profile = cache.read<CurrentUserProfile>(PROFILE_CACHE_KEY)
        return when (profile.isNull()) {
            // The fetched profile is cached before its id is read, so a null id still leaves the
            // profile cached for later calls.
            true -> mobileAPI.getCurrentUserProfile()
                .mapToDomain()
                .also { user -> cache.put(PROFILE_CACHE_KEY, user) }
                .id!!
            false -> profile?.id!!
        }
    }

    override suspend fun getCurrentUserProfile(): Flow<CurrentUserProfile> = flow {
        emitData(
            first = { cache.read(PROFILE_CACHE_KEY) },
            onChanged = { data ->
                cache.put(PROFILE_CACHE_KEY, data)
            },
            second = { mobileAPI.getCurrentUserProfile().mapToDomain() }
        )
    }

    override suspend fun updateCurrentUserEmail(email: String) {
        val body = HashMap<String, String>().apply {
            put("email", email)
        }
        mobileAPI.changeEmail(body)
    }

    override suspend fun updateCurrentUserName(firstName: String, lastName: String) {
        val body = HashMap<String, String>()
        body["firstName"] = firstName
        // An empty last name is left out, so ("Ann", "") sends only {firstName=Ann}. A blank value
        // such as " " is not empty and is still sent.
        if (lastName.isEmpty().not()) {
            body["lastName"] = lastName
        }
        mobileAPI.updateUser(body)
    }

    override suspend fun updateCurrentUserPassword(oldPassword: String, newPassword: String) {
        mobileAPI.changePassword(
            hashMapOf(
                "oldPassword" to oldPassword,
                "newPassword" to newPassword
            )
        )
    }

    override suspend fun updateCurrentUserPhoneNumber(phoneNumber: String): PhoneNumberValidation =
        mobileAPI.addPhoneNumber(
            hashMapOf(
                "phoneNumber" to phoneNumber
            )
        ).mapToDomain()

    override suspend fun updateCurrentUserProfilePicture(file: File) {
        // The content type is always image/jpeg, whatever the file holds.
        val fileBody: RequestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val fileMultiPart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("image", "image.jpg", fileBody)
            .build()
        mobileAPI.updateUserIcon(fileMultiPart)
    }

    override suspend fun validateCurrentUserPhoneNumber(id: String, code: String) {
        mobileAPI.validatePhoneNumber(
            hashMapOf(
                "id" to id,
                "code" to code
            )
        )
    }

}
