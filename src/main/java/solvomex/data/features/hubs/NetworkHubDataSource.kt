/*
 * Serves HubDataSource requests from the mobile API. Lookups by id go to the API's hub-details
 * call.
 */
package solvomex.data.features.hubs

import app.api.SolvomexApi as MobileApi
import hubdata.HubCreated
import hubdata.HubDataSource
import hub.HubDetails
import io.reactivex.Single as AsyncResult
import io.reactivex.Completable
import java.util.UUID

class NetworkHubDataSource(private val mobileApi: MobileApi) : HubDataSource {

    /**
     * The API's Single is returned unchanged, so its errors and threading reach the caller as they
     * are.
     */
    override fun getHubById(id: UUID): AsyncResult<HubDetails> = mobileApi.getHubDetails(id)

    override fun createHub(serialNumber: String): AsyncResult<HubCreated> {
        TODO("not implemented")
    }

    override fun deleteHubById(id: UUID): Completable {
        TODO("not implemented")
    }

    fun pairHubWithLock(hubId: UUID, lockId: UUID): Completable {
        TODO("not implemented")
    }
}
