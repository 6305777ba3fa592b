/*
 * Exercises LockFirmwareUpgradeViewModel in the order the screen uses it. First the upgrade
 * details are fetched, then the file is downloaded, then it is validated, and each step waits on
 * the state its predecessor publishes. The firmware is seeded in the store before sign-in. After a
 * successful validation, the downloaded file is overwritten in place and validated again to show
 * the check fails.
 */
package solvomex.features.firmware

import fennezo.common.presentation.framework.UIState
import java.io.File
import lock.FirmwareValidateFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import solvomex.AppTestBase
import solvomex.features.firmware.lock.LockFirmwareUpgradeUiModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel.DownloadState
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel.ValidationState

/** The firmware a lock is offered is downloaded and checked against the server's MD5 before DFU may start. */
class LockFirmwareRulesTest : AppTestBase() {

    @Test
    fun theDownloadedFirmwarePassesItsChecksumAndAChangedFileFails() {
        // The 4096-byte image holds each index truncated to a byte, so its content is not uniform.
        store.setLockFirmware("2.0.0", ByteArray(4096) { it.toByte() }, "Faster locking")
        signIn()
        val vm = GlobalContext.get().get<LockFirmwareUpgradeViewModel>()

        vm.getFirmwareUpgradeDetails(lockId)
        waitUntil { vm.stateEvents.value is UIState.Success }
        // A successful details load carries the UI model with the offered version.
        assertEquals("2.0.0", ((vm.stateEvents.value as UIState.Success).data as LockFirmwareUpgradeUiModel).firmwareVersion)
        vm.startDownload()
        waitUntil { vm.downloadState.value is DownloadState.DownloadCompleted }
        vm.validateFirmwareUpgrade()
        waitUntil { vm.validationState.value == ValidationState.ValidationSuccess }
        assertEquals(ValidationState.ValidationSuccess, vm.validationState.value)

        // Ten zero bytes replace the download, so its checksum no longer matches the server's.
        File(vm.getFilePath()).writeBytes(ByteArray(10))
        vm.validateFirmwareUpgrade()
        // A failed validation is reported through failure rather than validationState.
        waitUntil { vm.failure.value != null }
        assertTrue(vm.failure.value.toString(), vm.failure.value is FirmwareValidateFailure)
    }
}
