/*
 * Defines the closed set of progress, result and error states that a lock operation can report:
 * calibration, scanning and wake-up, login and key burning, battery and firmware readings, lock
 * and unlock results, device time, door and bolt position, firmware upgrade (DFU), auto-lock and
 * auto-unlock, and latching. Each state can be wrapped as an RxJava onNext notification through
 * asNotif. Parameterless states are singleton objects, and states that carry data are data
 * classes. Several data classes override toString so that their log text shows a reduced or
 * formatted view of their fields.
 */
package fennezo.gluetooth.sdk.domain.features.lock

import kotlin.math.roundToInt as roundToWhole
import lockmodel.LockKey
import time.formatTimestamp
import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import java.util.Date
import io.reactivex.Notification
import xa.FirmwareVersion

/**
 * Because the class is sealed, every subclass is declared here, so an exhaustive when over
 * LockOperationState has to be updated whenever a state is added.
 */
sealed class LockOperationState {

    /**
     * Creating the notification does not emit anything; it only wraps this instance as an onNext
     * value, so a state can sit in a stream of Notification objects next to error and completion
     * notifications.
     */
    fun asNotif(): Notification<LockOperationState> = Notification.createOnNext(this)

    object CalibrationStart : LockOperationState()

    object CalibrationAbort : LockOperationState()

    object CalibrationSetLocked : LockOperationState()

    object CalibrationSetUnlocked : LockOperationState()

    object CalibrationNetworkTest : LockOperationState()

    /**
     * Each failure state carries a GluetoothException, and there is a separate error type per
     * operation family (calibration, lock, unlock, wake-up, DFU, auto and latch), so a consumer
     * can tell where a failure came from by its type alone.
     */
    data class CalibrationError(val exception: GluetoothException) : LockOperationState()

    data class ScanningToConnect(
        val enableScanCache: Boolean,
    ) : LockOperationState()

    object WakingUpLock : LockOperationState()

    data class LockAwaken(val ms: Long) : LockOperationState()

    data class LockConnectionTimeout(val ms: Long) : LockOperationState()

    data class ScanningForLockTimeout(val ms: Long) : LockOperationState()

    object StartOperation : LockOperationState()

    object GettingKeys : LockOperationState()

    object UpdatingCommandListVersion : LockOperationState()

    data class LoggingIn(val key: LockKey) : LockOperationState() {
        // The printed text carries only key.keyIndex instead of the whole LockKey that the
        // generated toString would render; BurningKey below does the same.
        override fun toString() = "LoggingIn(index=${key.keyIndex})"
    }

    data class BurningKey(val key: LockKey) : LockOperationState() {
        override fun toString() = "BurningKey(index=${key.keyIndex})"
    }

    object LogInSuccess : LockOperationState()

    data class BatteryLevel(val battery: Byte) : LockOperationState() {
        override fun toString(): String {
            // Maps the signed byte onto 0..255 before scaling to a percentage
            fun Byte.normalise() = ((this.toInt() % 256) + 256) % 256
            // The stored byte stays raw; only the printed text is scaled. For example, a byte of
            // -1 normalises to 255 and prints 100%, and -128 normalises to 128, giving 50.196,
            // which rounds to 50%.
            fun Byte.toPercentage() = ((this.normalise() / 255.0f) * 100).roundToWhole()

            return "BatteryLevel(battery=${battery.toPercentage()}%)"
        }
    }

    data class GetFirmwareVersion(val version: FirmwareVersion) : LockOperationState()

    data class CommandListVersion(val version: Int) : LockOperationState()

    /**
     * postConnection still takes part in equals and hashCode but is left out of the printed text;
     * UnlockSuccess below does the same.
     */
    data class LockSuccess(val time: Long, val postConnection: Long) : LockOperationState() {
        override fun toString() = "LockSuccess(time=$time)"
    }

    data class UnlockSuccess(val time: Long, val postConnection: Long) : LockOperationState() {
        override fun toString() = "UnlockSuccess(time=$time)"
    }

    data class UnlockError(val exception: GluetoothException) : LockOperationState()

    data class LockError(val exception: GluetoothException) : LockOperationState()

    data class SetDeviceTime(val timestamp: Date) : LockOperationState()

    data class GetDeviceTime(val timestamp: Date) : LockOperationState() {
        override fun toString(): String {
            // The default Date rendering is replaced by the formatTimestamp output, matching how
            // BoltPositionPollEnd prints its lockTimestamp.
            val formatted = timestamp.formatTimestamp()
            return "GetDeviceTime($formatted)"
        }
    }

    data class DoorPositionAngle(val angle: Int) : LockOperationState()
    object DoorPositionSensorStateChanged : LockOperationState()
    object DoorPositionCalibratedForClosed : LockOperationState()

    data class DoorPositionState(val state: DoorState) : LockOperationState()

    object BoltPositionEnabled : LockOperationState()

    data class BoltPositionState(val state: BoltState) : LockOperationState()

    data class BoltPositionPollStart(val state: BoltState) : LockOperationState() {
        override fun toString() = "BoltPositionPollStart(state=$state)"
    }

    data class BoltPositionPollEnd(
        val from: BoltState,
        val to: BoltState,
        val lockTimestamp: Date,
    ) : LockOperationState() {
        /**
         * Labels the two bolt states as from: and to: and appends the formatted timestamp, in
         * place of the generated name=value listing.
         */
        override fun toString(): String {
            val fromStr = "from:${from}"
            val toStr = "to:$to"
            return "BoltPositionPollEnd($fromStr, $toStr, ${lockTimestamp.formatTimestamp()})"
        }
    }

    data class GeneralLockError(val exception: GluetoothException) : LockOperationState()
    data class WakeUpError(val exception: GluetoothException) : LockOperationState()

    object HolidayModeSet : LockOperationState()
    object DFUEntered : LockOperationState()
    object DFULookingForLock : LockOperationState()

    data class DFULockFound(
        val deviceName: String,
        val macAddress: String,
    ) : LockOperationState()

    data class DFUProgress(
        val percentage: Int,
        val speed: Float,
        val avgSpeed: Float,
    ) : LockOperationState()

    object DFUConfirmUpgrade : LockOperationState()

    data class DFUFinished(val fwVersion: FirmwareVersion) : LockOperationState()
    data class DFUProblem(val exception: GluetoothException) : LockOperationState()

    object AutoUnlocking : LockOperationState()
    object AutoUnlockingSuccess : LockOperationState()
    data class AutoUnlockingError(val exception: GluetoothException) : LockOperationState()

    object AutoLocking : LockOperationState()
    object AutoLockingSuccess : LockOperationState()
    data class AutoLockingError(val exception: GluetoothException) : LockOperationState()

    object Unlatching : LockOperationState()
    object UnlatchingSuccess : LockOperationState()
    data class UnlatchingError(val exception: GluetoothException) : LockOperationState()

    object Latching : LockOperationState()
    object LatchingSuccess : LockOperationState()
    data class LatchingError(val exception: GluetoothException) : LockOperationState()

}
