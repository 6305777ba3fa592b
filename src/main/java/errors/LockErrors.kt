/*
 * Maps any throwable from the lock and hub layers into one GluetoothException family. The when
 * branches are tested in order and the first match wins. A GluetoothException passes through
 * unchanged. A LockOperationException is split by the lock's response code, and unknown codes keep
 * the exception's message. Hub, BLE and java timeout failures follow. Anything else becomes
 * UnknownException, with a fixed text when localizedMessage is null. Every wrapper is given the
 * original throwable.
 */
package errors

import com.polidea.rxandroidble2.exceptions.BleCannotSetCharacteristicNotificationException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattException
import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.v2.internals.HubOperationException
import fennezo.gluetooth.sdk.v2.internals.LockOperationException
import fennezo.gluetooth.sdk.v2.internals.ble.LockByteResponseCode
import java.util.concurrent.TimeoutException

/**
 * The error a caller of the SDK sees: a lock's refusal becomes the GluetoothException for its
 * response code, a BLE failure the matching BLE one, anything else UnknownException.
 */
fun Throwable.toLockError(): GluetoothException = when (this) {
    is GluetoothException -> this
    is LockOperationException -> when (responseCode) {
        // Each known response code gets its own exception type, so a caller can tell, for example,
        // an expired key apart from a busy lock.
        LockByteResponseCode.LOGIN_ERROR -> GluetoothException.LockLoginException(this)
        LockByteResponseCode.KEY_EXPIRED -> GluetoothException.LockKeyExpiredException(this)
        LockByteResponseCode.USER_NOT_FOUND -> GluetoothException.LockUserNotFoundException(this)
        LockByteResponseCode.NO_USERS_FOUND -> GluetoothException.LockHasNoUsersException(this)
        LockByteResponseCode.LOCK_IS_BUSY -> GluetoothException.LockIsBusyException(this)
        LockByteResponseCode.BATTERY_DEPLETED -> GluetoothException.LockHasNoBatteryException(this)
        LockByteResponseCode.INVALID_COMMAND_LIST -> GluetoothException.InvalidCommandException(this)
        LockByteResponseCode.INVALID_CRC -> GluetoothException.InvalidCRCException(this)
        LockByteResponseCode.EE_WRITE_ERROR -> GluetoothException.LockCantWriteToFlashException(this)
        LockByteResponseCode.INCORRECT_CHALLENGE -> GluetoothException.IncorrectChallengeException(this)
        LockByteResponseCode.BUFFER_SIZE -> GluetoothException.BufferSizeException(this)
        // A lock-reported TIMEOUT gives the same LockTimeoutException as a java TimeoutException
        // further down, so callers see both alike.
        LockByteResponseCode.TIMEOUT -> GluetoothException.LockTimeoutException(this)
        else -> GluetoothException.LockUnknownException(message, this)
    }
    is HubOperationException -> GluetoothException.HubException(message, this)
    is BleDisconnectedException -> GluetoothException.BleDisconnectedException(this)
    is BleCannotSetCharacteristicNotificationException -> GluetoothException.CantRegisterForNotificationsOnBle(this)
    is BleGattException -> GluetoothException.UnknownGattError(message ?: "GATT error", this)
    is TimeoutException -> GluetoothException.LockTimeoutException(this)
    else -> GluetoothException.UnknownException(localizedMessage ?: "unknown error message", this)
}
