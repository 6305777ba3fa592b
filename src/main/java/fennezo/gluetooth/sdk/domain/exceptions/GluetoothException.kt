/*
 * Defines the error hierarchy for lock, hub, BLE, network and firmware-update failures. Each error
 * is a runtime exception carrying either a fixed message or one the caller supplies, plus the
 * underlying cause. The hierarchy is sealed and its constructor private, so only the nested
 * classes below can extend it. A when over GluetoothException can therefore cover every case
 * without an else branch.
 */
package fennezo.gluetooth.sdk.domain.exceptions

/**
 * Unchecked, so callers are not forced to catch these; both message and cause are required and
 * non-null.
 */
sealed class GluetoothException private constructor(message: String, cause: Throwable) :
    RuntimeException(message, cause) {

    /**
     * Variants like this one take only a cause and pass a fixed message up to the base.
     */
    class RanOutOfKeysException(cause: Throwable) :
        GluetoothException("Ran out of keys to operate the door", cause)

    class LockAccessDeniedException(cause: Throwable) :
        GluetoothException("You do not have access for this lock", cause)

    class InternetConnectionException(cause: Throwable) :
        GluetoothException("No Internet connection", cause)

    class BleDisconnectedException(cause: Throwable) :
        GluetoothException("You have been disconnected from the lock", cause)

    class LockAccessDenied(cause: Throwable) :
        GluetoothException("You do not have access for this lock", cause)

    class LockTimeoutException(cause: Throwable) :
        GluetoothException("Lock timeout exception", cause)

    class LockLoginException(cause: Throwable) :
        GluetoothException("Error logging in the device", cause)

    class LockIsBusyException(cause: Throwable) :
        GluetoothException("The lock is busy", cause)

    class LockKeyExpiredException(cause: Throwable) :
        GluetoothException("Key is expired", cause)

    class LockHasNoBatteryException(cause: Throwable) :
        GluetoothException("Lock battery depleted", cause)

    class LockUserNotFoundException(cause: Throwable) :
        GluetoothException("User not found on the lock", cause)

    class InvalidCommandException(cause: Throwable) :
        GluetoothException("The command list is invalid", cause)

    class InvalidCRCException(cause: Throwable) :
        GluetoothException("Invalid CRC", cause)

    class LockHasNoUsersException(cause: Throwable) :
        GluetoothException("Lock has no users", cause)

    class LockCantWriteToFlashException(cause: Throwable) :
        GluetoothException("Lock can't be written on", cause)

    class IncorrectChallengeException(cause: Throwable) :
        GluetoothException("Incorrect authentication Challenge", cause)

    class BufferSizeException(cause: Throwable) :
        GluetoothException("BufferSizeException", cause)

    class CalibrationProblem(cause: Throwable) :
        GluetoothException("Problem calibrating", cause)

    /**
     * This and the later variants with a message parameter let the caller supply the text instead
     * of a fixed one.
     */
    class WritingToCharacteristicGattError(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    class CantRegisterForNotificationsOnBle(cause: Throwable) :
        GluetoothException("Can't register for BLE notifications", cause)

    class UnknownGattError(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    class LockUnknownException(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    class HubException(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    class HubUnknownException(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    class UnknownException(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    class UnlatchException(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    /**
     * The message fixes the HTTP status at 401, while NetworkUnknownException below takes any
     * message instead.
     */
    class Network401Exception(cause: Throwable) : GluetoothException("HTTP 401", cause)

    class NetworkUnknownException(message: String, cause: Throwable) :
        GluetoothException(message, cause)

    /**
     * Has no cause parameter, so it builds a plain Exception with the same message to fill the
     * required non-null cause.
     */
    class DFUException(message: String) : GluetoothException(message, Exception(message))

}
