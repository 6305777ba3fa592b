/*
 * Outcome returned by the resolver: every variant carries the door operation type, and only the
 * error variant adds the reason for failing.
 */
package app.evsarel

import solvomex.core.framework.lockoperationmanager.LockOperationManager.DoorOpType
import solvomex.core.framework.lockoperationmanager.LockOperationManager.ErrorType

sealed class EvsaRelResult {
    abstract val type: DoorOpType

    data class BleOperation(override val type: DoorOpType) : EvsaRelResult()
    data class RemoteOperation(override val type: DoorOpType) : EvsaRelResult()
    data class Error(override val type: DoorOpType, val errorType: ErrorType) :
        EvsaRelResult()
}
