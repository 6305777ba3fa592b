package app.hub.failures

import app.lock.model.HubFirmwareUpdate
import app.lock.model.HubRegistrationInfo
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import solvomex.models.Hub

/**
 * The user's hubs as the backend holds them (the Bluetooth set-up of a hub is hub.setup's).
 */
interface HubRepository {
    suspend fun getAllHubs(): Flow<List<Hub>>

    suspend fun getHubById(id: String): Hub

    fun getHubByIdRx(id: String): Single<Hub>

    suspend fun createHub(serialNumber: String): HubRegistrationInfo

    suspend fun deleteHubById(id: String)

    suspend fun pairHubWithLock(hubId: String, lockId: String)

    suspend fun getHubFirmwareUpdate(id: String): HubFirmwareUpdate

    suspend fun updateHubFirmware(id: String)
}
