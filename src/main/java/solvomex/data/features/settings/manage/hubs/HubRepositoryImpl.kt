/*
 * Handles hub registration, lookup, deletion, lock pairing and firmware updates by calling the
 * remote API and converting responses to domain models with mapToDomain. Only the hub list touches
 * the cache: emitData receives a reader and a writer for the "hubs" entry plus the API fetch.
 * Every other call goes straight to the API.
 */
package solvomex.data.features.settings.manage.hubs

import app.api.*
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import solvomex.data.core.extensions.emitData
import solvomex.data.features.properties.mapToDomain
import solvomex.models.Hub
import app.hub.failures.HubRepository
import app.lock.model.HubFirmwareUpdate
import app.lock.model.HubRegistrationInfo
import app.cache.PaperCache

class HubRepositoryImpl(
    private val mobileApi: SolvomexApi,
    private val cache: PaperCache
) : HubRepository {

    override suspend fun createHub(serialNumber: String): HubRegistrationInfo {
        // The request body is a map holding only the serialNumber key.
        val obj = hashMapOf("serialNumber" to serialNumber)
        return mobileApi.registerHub(obj).mapToDomain()
    }

    override suspend fun deleteHubById(id: String) {
        return mobileApi.deleteHubById(id)
    }

    /**
     * The read and put calls must use the same "hubs" key, or saved lists would never be read
     * back.
     */
    override suspend fun getAllHubs(): Flow<List<Hub>> = flow {
        emitData(
            flow = this,
            cacheFetcher = { cache.read("hubs") },
            cacheSaver = { cache.put("hubs", it) },
            apiFetcher = { mobileApi.getAllHubs().map { it.mapToDomain() } }
        )
    }

    override suspend fun getHubById(id: String): Hub {
        return mobileApi.getHubById(id).mapToDomain()
    }

    override fun getHubByIdRx(id: String): Single<Hub> {
        return mobileApi.getHubByIdRx(id).map { it.mapToDomain() }
    }

    override suspend fun getHubFirmwareUpdate(id: String): HubFirmwareUpdate {
        return mobileApi.getHubFirmwareUpdate(id).mapToDomain()
    }

    override suspend fun pairHubWithLock(hubId: String, lockId: String) {
        return mobileApi.pairHubWithLock(hubId, lockId)
    }

    override suspend fun updateHubFirmware(id: String) {
        // The upgrade is sent as a generic hub operation whose commands list holds a single
        // hubFirmwareUpgrade command.
        val obj = hashMapOf("commands" to listOf(hashMapOf("command" to "hubFirmwareUpgrade")))
        return mobileApi.createHubOperation(id, obj)
    }
}
