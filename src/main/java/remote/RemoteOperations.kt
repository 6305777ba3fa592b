package remote

import fennezo.gluetooth.sdk.domain.features.hub.HubCommand
import fennezo.gluetooth.sdk.domain.models.HubResponse
import io.reactivex.Single
import model.LockOperationResponse
import java.util.UUID

/** Lock operations run by the server through the lock's hub. */
interface RemoteOperations {
    fun remoteOperateLock(lockID: UUID, hubCommand: HubCommand): Single<LockOperationResponse>

    fun getHubOperationDetails(lockID: UUID, operationId: String): Single<HubResponse>
}
