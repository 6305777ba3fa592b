/*
 * Implements the lock details repository by building string-keyed parameter maps from method
 * arguments, sending them through SolvomexApi and mapping the returned DTOs to domain Lock,
 * LockFirmwareUpdate or Keyholder objects. Deleting a lock first starts an Rx wipe of sensitive
 * lock data through LockRepository, then calls the API removal. Keyholders are found by scanning
 * every property's doors, and firmware files are checked with an MD5 checksum through
 * ChecksumValidator. Apart from the injected collaborators, no state is kept between calls.
 */
package solvomex.data.features.settings.manage.locks

import app.android.isNil as isNilUuid
import logging.Logger
import lockmodel.LockId
import app.api.*
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import locks.LockRepository
import solvomex.data.core.framework.filemanager.checksum.ChecksumValidator
import solvomex.data.features.properties.mapToDomain
import solvomex.models.Lock
import locks.LockDetailsRepository
import app.lock.model.Keyholder
import app.lock.model.LockFirmwareUpdate
import java.util.UUID

class LockDetailsRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val lockRepository: LockRepository,
    private val checksumValidator: ChecksumValidator,
) : LockDetailsRepository {

    override suspend fun createLock(
        serialNumber: String,
        doorName: String,
        propertyId: String,
        firmwareVersion: String,
        commandListVersion: Int,
        batteryStatus: Int,
    ): Lock {
        // Every argument is sent as its own key, and the resulting DTO is mapped without a door
        // id.
        val params: HashMap<String, Any?> = hashMapOf(
            "serialNumber" to serialNumber,
            "doorName" to doorName,
            "propertyId" to propertyId,
            "firmwareVersion" to firmwareVersion,
            "commandListVersion" to commandListVersion,
            "batteryStatus" to batteryStatus,
        )

        val lockDTO = mobileAPI.createLock(params)

        return mapToDomain(
            lockDTO = lockDTO,
            doorId = null,
        )
    }

    override suspend fun createPinPadLock(
        doorName: String,
        propertyId: String,
        unlock: String,
        lock: String,
    ): Lock {
        // The unlock and lock strings are nested inside a "notes" map instead of being sent as
        // top-level keys.
        val params: HashMap<String, Any?> = hashMapOf(
            "doorName" to doorName,
            "propertyId" to propertyId,
            "notes" to hashMapOf(
                "unlock" to unlock,
                "lock" to lock
            ),
        )

        val lockDTO = mobileAPI.createPinPadLock(params)

        return mapToDomain(
            lockDTO = lockDTO,
            doorId = null,
        )
    }

    override suspend fun deleteLockById(id: LockId) {
        // The composite holds only this one subscription, and doFinally disposes it once the wipe
        // completes or fails, so the subscription cleans itself up.
        val disposable = CompositeDisposable()

        // removes sensitive lock data
        val disposedLockData = lockRepository
            .wipeSensitiveLockData(id)
            .doFinally { disposable.dispose() }
            .subscribeBy(
                onError = { throwable ->
                    Logger.debug("problem Disposing lock sensitive data: ${throwable.localizedMessage}")
                },
                onComplete = { Logger.debug("Disposed lock sensitive data") }
            )

        // The subscription is added after subscribing; if the wipe already finished synchronously,
        // the composite is disposed and RxJava disposes the added item at once.
        disposedLockData.addTo(disposable)

        // The removal runs right after subscribing rather than after the wipe finishes, and wipe
        // errors are only logged, so they never block it.
        mobileAPI.removeLockById(id.uuid.toString())
    }

    override suspend fun deletePinPadLockById(id: String) {
        mobileAPI.deletePinPadLockById(id)
    }

    override suspend fun getLockById(id: String): Lock {
        val lockDTO = mobileAPI.getLockById(id)

        return mapToDomain(
            lockDTO = lockDTO,
            doorId = null,
        )
    }

    override suspend fun getLockFirmwareUpdate(lockId: String): LockFirmwareUpdate {
        val lockFirmwareUpdateDTO = mobileAPI.getLockFirmwareUpdate(lockId)

        return lockFirmwareUpdateDTO.mapToDomain()
    }

    override suspend fun getLockKeyholdersById(lockId: String): List<Keyholder> {
        // Only a door's first lock is compared. For example, with lockId "B", a door whose locks
        // are ["A", "B"] or [] contributes nothing, while a door whose locks are ["B"] contributes
        // its keyholders. Matches from several doors are concatenated, so the same user can appear
        // more than once. Each Keyholder's accessByLock holds one entry, keyed by a new
        // Lock(lockId) and valued from accessByUsers; getValue cannot miss because the keys come
        // from that same map.
        return mobileAPI.getAllProperties()
            .map { it.mapToDomain() }
            .flatMap { property ->
                property.doors.flatMap { door ->

                    // only the first lock of the door is checked
                    door.locks
                        .takeIf { it.isNotEmpty() && it[0].id == lockId }
                        ?.first()
                        ?.let { lock ->
                            lock.accessByUsers.keys.map { keyholder ->
                                Keyholder(
                                    id = keyholder.id,
                                    firstName = keyholder.firstName,
                                    lastName = keyholder.lastName,
                                    email = keyholder.email,
                                    phoneNumber = keyholder.phoneNumber,
                                    iconUrl = keyholder.iconUrl,
                                    admin = keyholder.admin,
                                    accessByLock = mapOf(Lock(lockId) to lock.accessByUsers.getValue(keyholder))
                                )
                            }
                        }
                        ?: listOf()
                }
            }
    }

    override suspend fun updateLockDetails(
        uuid: UUID,
        batteryStatus: Int?,
        firmwareVersion: String?,
        commandListVersion: Int?,
        boltPosition: Boolean?,
        isDoorPositionEnabled: Boolean?,
        isBoltPositionEnabled: Boolean?,
    ) {
        // A nil UUID logs a warning and returns before any request is made.
        if (uuid.isNilUuid) {
            Logger.warning("Not updating LockDetails because LockId is empty $uuid")
            return
        }

        // Only non-null arguments become keys, so omitted fields are not sent. For example,
        // batteryStatus=80 and boltPosition=true give {"batteryStatus":80,
        // "capabilities":{"boltPosition":true}}.
        val params = HashMap<String, Any?>().apply {
            batteryStatus?.let { put("batteryStatus", it) }
            firmwareVersion?.let { put("firmwareVersion", it) }
            commandListVersion?.let { put("commandListVersion", it) }
            boltPosition?.let { put("capabilities", hashMapOf("boltPosition" to it)) }
            isDoorPositionEnabled?.let { put("isDoorPositionEnabled", it) }
            isBoltPositionEnabled?.let { put("isBoltPositionEnabled", it) }
        }

        mobileAPI.updateLock(uuid, params)
    }

    override suspend fun updatePinPadLockDetails(
        uuid: UUID,
        unlock: String?,
        lock: String?,
    ) {

        // "notes" is always sent, and it is an empty map when both strings are null. Unlike
        // updateLockDetails, this method has no nil-UUID check.
        val params = HashMap<String, Any?>().apply {
            val notes = HashMap<String, Any?>().apply {
                unlock?.let { put("unlock", unlock) }
                lock?.let { put("lock", lock) }
            }

            put("notes", notes)
        }

        mobileAPI.updatePinPadLock(uuid, params)
    }

    override suspend fun validateLockFirmwareUpdate(
        filePath: String,
        expectedChecksum: String,
    ): Boolean {
        // Returns the validator's verdict on whether the file's MD5 digest matches
        // expectedChecksum.
        return checksumValidator.validate(
            filePath = filePath,
            expectedChecksum = expectedChecksum,
            algorithm = ChecksumValidator.Algorithm.MD5,
        )
    }
}
