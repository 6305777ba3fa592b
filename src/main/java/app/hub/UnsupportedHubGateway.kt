package app.hub

import io.reactivex.Single as AsyncResult
import app.lock.LockOperationResponse
import app.remote.RemoteOperations
import fennezo.gluetooth.sdk.domain.features.hub.HubCommand
import fennezo.gluetooth.sdk.domain.models.HubResponse
import java.util.UUID

class UnsupportedHubGateway : RemoteOperations {

    override fun remoteOperateLock(lockID: UUID, hubCommand: HubCommand): AsyncResult<LockOperationResponse> =
        TODO("not implemented")

    override fun getHubOperationDetails(lockID: UUID, operationId: String): AsyncResult<HubResponse> =
        TODO("not implemented")
}
