package solvomex.features.home

import app.android.toBatteryPercent
import app.evsarel.EvsaRelResolver
import app.evsarel.EvsaRelResult
import lockstatus.BatteryStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import solvomex.core.framework.extensions.toBatteryStatus
import solvomex.core.framework.extensions.toLockOperationStatus
import solvomex.core.framework.lockoperationmanager.LockOperationManager.DoorOpType
import solvomex.core.framework.lockoperationmanager.LockOperationManager.ErrorType
import solvomex.core.framework.views.lockoperationstatusview.LockOperationStatusView.StatusState
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel

/** The rules the lock screen rests on. */
class LockScreenRulesTest {

    private fun resolve(hub: Boolean, bt: Boolean, perms: Boolean, inRange: Boolean) =
        EvsaRelResolver().resolve(DoorOpType.UNLOCK, hub, bt, perms, inRange)

    @Test
    fun bluetoothWhenUsableElseHubElseTheReason() {
        // In range with Bluetooth and permissions: Bluetooth, even when the door has a hub.
        assertTrue(resolve(hub = true, bt = true, perms = true, inRange = true) is EvsaRelResult.BleOperation)
        // Out of range, or Bluetooth off: the hub carries it when there is one.
        assertTrue(resolve(hub = true, bt = true, perms = true, inRange = false) is EvsaRelResult.RemoteOperation)
        assertTrue(resolve(hub = true, bt = false, perms = false, inRange = false) is EvsaRelResult.RemoteOperation)
        // Without a hub the user is told why.
        assertEquals(ErrorType.NOT_ENOUGH_PERMISSIONS, (resolve(false, true, false, true) as EvsaRelResult.Error).errorType)
        assertEquals(ErrorType.BLUETOOTH_IS_OFF, (resolve(false, false, true, true) as EvsaRelResult.Error).errorType)
        assertEquals(ErrorType.OUT_OF_RANGE, (resolve(false, true, true, false) as EvsaRelResult.Error).errorType)
    }

    @Test
    fun doorStateDecidesWhatTheLockScreenOffers() {
        // A latched door offers unlatching; locked and unlocked show since when.
        assertEquals(StatusState.LatchedState, DoorStatusUiModel(DoorStatusUiModel.Type.LATCHED).toLockOperationStatus("2 min"))
        val locked = DoorStatusUiModel(DoorStatusUiModel.Type.LOCKED).toLockOperationStatus("2 min")
        assertEquals("2 min", (locked as StatusState.LockedState).elapsedTime)
        assertEquals(StatusState.HubOfflineState, DoorStatusUiModel(DoorStatusUiModel.Type.HUB_OFFLINE).toLockOperationStatus(""))
        assertEquals(StatusState.BoltCalibrationRequiredState, DoorStatusUiModel(DoorStatusUiModel.Type.PENDING_BOLT_CALIBRATION).toLockOperationStatus(""))
    }

    @Test
    fun batteryLevels() {
        // The lock reports 0..255; the screen shows a percentage, or unknown without a reading.
        assertEquals(100, 255.toByte().toBatteryPercent())
        assertEquals(50, 128.toByte().toBatteryPercent())
        assertEquals(0, 0.toByte().toBatteryPercent())
        assertEquals(42, (42.toBatteryStatus() as BatteryStatus.Level).percentage)
        assertEquals(BatteryStatus.Unknown, (null as Int?).toBatteryStatus())
    }
}
