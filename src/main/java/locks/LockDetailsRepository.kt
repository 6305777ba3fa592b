/*
 * Declares the suspending backend calls for locks and pin-pad locks: reading a lock and its
 * keyholders, creating, deleting and updating them, and fetching and checking firmware updates.
 * Pin-pad locks have their own create, delete and update calls, which take a name and unlock and
 * lock notes instead of serial number, firmware and battery data.
 */
package locks

import app.lock.model.Keyholder
import app.lock.model.LockFirmwareUpdate
import java.util.UUID
import lockmodel.LockId
import solvomex.models.Lock

/**
 * Locks as the backend holds them: their details, keyholders, firmware and registration. Each
 * detail left null in updateLockDetails is not sent, so the backend keeps its value.
 */
interface LockDetailsRepository {
    suspend fun getLockById(id: String): Lock

    suspend fun getLockKeyholdersById(lockId: String): List<Keyholder>

    suspend fun createLock(
        serialNumber: String,
        doorName: String,
        propertyId: String,
        firmwareVersion: String,
        commandListVersion: Int,
        batteryLevel: Int,
    ): Lock

    suspend fun createPinPadLock(name: String, propertyId: String, unlockNotes: String, lockNotes: String): Lock

    suspend fun deleteLockById(id: LockId)

    suspend fun deletePinPadLockById(id: String)

    /**
     * Each optional argument defaults to null, so a caller names only what changed, for example
     * updateLockDetails(uuid, batteryStatus = 80).
     */
    suspend fun updateLockDetails(
        uuid: UUID,
        batteryStatus: Int? = null,
        firmwareVersion: String? = null,
        commandListVersion: Int? = null,
        boltPosition: Boolean? = null,
        isDoorPositionEnabled: Boolean? = null,
        isBoltPositionEnabled: Boolean? = null,
    )

    suspend fun updatePinPadLockDetails(uuid: UUID, unlock: String?, lock: String?)

    suspend fun getLockFirmwareUpdate(lockId: String): LockFirmwareUpdate

    suspend fun validateLockFirmwareUpdate(filePath: String, expectedChecksum: String): Boolean
}
