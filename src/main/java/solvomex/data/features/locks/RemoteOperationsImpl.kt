/*
 * Sends remote lock commands to the backend and turns the backend's answers into the hub SDK's
 * models. remoteOperateLock wraps one command in a request with a five-second time window and
 * returns the id of the operation the backend creates. getHubOperationDetails fetches an operation
 * and converts its status string with mapStatus. getOutcome then reads the error details of the
 * first result and turns its reason string into an enum with mapReason. A status that isn't
 * recognised counts as FAILED, and a reason that isn't recognised becomes UNKNOWN.
 */
package solvomex.data.features.locks

import app.api.SolvomexApi
import app.dates.Clock
import app.dates.plus as addDuration
import app.dates.seconds
import model.LockOperationResponse
import fennezo.gluetooth.sdk.domain.features.hub.HubCommand
import fennezo.gluetooth.sdk.domain.models.HubResponse
import fennezo.gluetooth.sdk.v2.hub.models.HubRequestDTO
import fennezo.gluetooth.sdk.v2.hub.models.HubResponseDTO
import utils.isNull
import io.reactivex.Single
import time.TimeFormatter
import remote.RemoteOperations
import java.util.UUID

class RemoteOperationsImpl(private val api: SolvomexApi, private val timestampProvider: TimeFormatter) :
	RemoteOperations {

	override fun getHubOperationDetails(lockID: UUID, operationId: String): Single<HubResponse> =
		api.getHubOperationDetails(lockID, operationId).map {

			// The status is mapped first because getOutcome uses it to decide whether an error
			// object is built at all.
			val resultStatus = mapStatus(it.status)
			val outcome = getOutcome(it, resultStatus)

			HubResponse(it.id, it.userId, resultStatus, outcome)
		}

	override fun remoteOperateLock(lockID: UUID, hubCommand: HubCommand): Single<LockOperationResponse> {
		// Clock.now() is read twice, so the window is about five seconds long, starting at the
		// moment of the call.
		val startTime = timestampProvider.format(Clock.now())
		val endTime = timestampProvider.format(Clock.now().addDuration(5.seconds))

		val command = HubRequestDTO.CommandDTO(hubCommand.description, lockID)

		val subBody = HubRequestDTO(startTime, endTime, listOf(command))

		return api.createLockOperation(lockID, subBody).map { dto -> LockOperationResponse(dto.id) }
	}

	private fun getOutcome(
		it: HubResponseDTO,
		resultStatus: HubResponse.Result.ResultStatus,
	): HubResponse.Result {
		// An empty results list makes first() throw inside map, so the returned Single fails
		// instead of emitting.
		val firstItem = it.results.first()
		// Only FAILED gets an error, so TIMEOUT and PENDING results carry a null error.
		val error = if (resultStatus == HubResponse.Result.ResultStatus.FAILED) {
			// Protocol details are attached only when the backend sent them; a missing command or
			// response inside them becomes an empty string.
			HubResponse.Error(
				mapReason(firstItem.error?.reason),
				if (!firstItem.error?.protocolErrorDetails.isNull())
					HubResponse.Error.ProtocolErrorDetails(
						firstItem.error?.protocolErrorDetails?.command ?: "",
						firstItem.error?.protocolErrorDetails?.response ?: ""
					)
				else
					null
			)
		} else {
			null
		}
		return HubResponse.Result(firstItem.id, resultStatus, error)
	}

	private fun mapReason(reason: String?): HubResponse.Error.ReasonStatus {
		// A null or unlisted reason falls through to UNKNOWN.
		return when (reason) {
			"lockBatteryDrained" -> HubResponse.Error.ReasonStatus.LOCK_BATTERY_DRAINED
			"hubBadVersion" -> HubResponse.Error.ReasonStatus.HUB_BAD_VERSION
			"hubOffline" -> HubResponse.Error.ReasonStatus.HUB_OFFLINE
			"hubFailedUnexpected" -> HubResponse.Error.ReasonStatus.HUB_FAILED_UNEXPECTED
			"lockLoginError" -> HubResponse.Error.ReasonStatus.LOCK_LOGIN_ERROR
			"lockDetectionError" -> HubResponse.Error.ReasonStatus.LOCK_DETECTION_ERROR
			"lockFailedUnexpected" -> HubResponse.Error.ReasonStatus.LOCK_FAILED_UNEXPECTED
			"lockConnectionError" -> HubResponse.Error.ReasonStatus.LOCK_CONNECTION_ERROR
			"lockBusy" -> HubResponse.Error.ReasonStatus.LOCK_BUSY
			else -> HubResponse.Error.ReasonStatus.UNKNOWN
		}
	}

	private fun mapStatus(status: String?): HubResponse.Result.ResultStatus {
		// A null or unlisted status maps to FAILED, so getOutcome then builds an error for it,
		// usually with reason UNKNOWN.
		return when (status) {
			"completed" -> HubResponse.Result.ResultStatus.COMPLETED
			"timeout" -> HubResponse.Result.ResultStatus.TIMEOUT
			"failed" -> HubResponse.Result.ResultStatus.FAILED
			"pending" -> HubResponse.Result.ResultStatus.PENDING
			else -> HubResponse.Result.ResultStatus.FAILED
		}
	}
}
