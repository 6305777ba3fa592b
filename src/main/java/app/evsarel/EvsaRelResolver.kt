/*
 * Picks how a door operation runs (over Bluetooth, remotely, or not at all with an error) from
 * four state flags. The when branches are tried top to bottom, so the first match wins and later
 * branches only see the cases earlier ones missed.
 */
package app.evsarel

import app.evsarel.EvsaRelResult.BleOperation
import app.evsarel.EvsaRelResult.Error
import app.evsarel.EvsaRelResult.RemoteOperation
import solvomex.core.framework.lockoperationmanager.LockOperationManager.DoorOpType
import solvomex.core.framework.lockoperationmanager.LockOperationManager.ErrorType

class EvsaRelResolver {

    fun resolve(
        evsaRelType: DoorOpType,
        isRemote: Boolean,
        isBluetoothOn: Boolean,
        hasPermissions: Boolean,
        isInRange: Boolean
    ): EvsaRelResult =
        when {
            isBluetoothOn && isInRange && hasPermissions -> BleOperation(evsaRelType)

            // Reached only when a BLE operation is not possible: Bluetooth on without permissions
            // fails here unless the operation is remote, which falls through to the next branch.
            isBluetoothOn && !hasPermissions && !isRemote ->
                Error(
                        evsaRelType,
                        ErrorType.NOT_ENOUGH_PERMISSIONS
                    )

            isRemote -> RemoteOperation(evsaRelType)

            // From here on the operation is not remote, so Bluetooth on implies permissions
            // granted; the fallback below is therefore only Bluetooth on, permitted, but out of
            // range.
            !isBluetoothOn && !isRemote -> Error(
                evsaRelType,
                ErrorType.BLUETOOTH_IS_OFF
            )

            else -> Error(
                evsaRelType,
                ErrorType.OUT_OF_RANGE
            )
        }
}
