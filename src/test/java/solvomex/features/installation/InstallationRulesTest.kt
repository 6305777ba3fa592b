/*
 * Checks the installation rules on their own classes. It covers which lock serials, property
 * names, door names and postcodes the validations repository accepts, and that the hub
 * installation state machine emits one side effect per event, in order. It also checks which
 * recalibration state a serial leads to, and that registering a lock with a serial the test
 * expects to be taken fails without adding the door to the user's properties. Only the last test
 * signs in and uses a registration view model from the dependency container. The others build
 * their objects directly.
 */
package solvomex.features.installation

import lock.LockRegisterFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import solvomex.AppTestBase
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory.Event
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory.SideEffect
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory.State
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactoryImpl
import solvomex.data.features.installation.ValidationsRepository
import solvomex.features.installation.locks.glue.calibration.Config
import solvomex.features.installation.locks.glue.calibration.LockRecalibrationState
import solvomex.features.installation.locks.glue.calibration.RecalibrationStateResolver
import solvomex.features.installation.locks.glue.registration.LockRegistrationViewModel
import solvomex.features.properties.PropertyUiModel
import solvomex.jobs.await

/** The rules the installation jobs rest on: serials, names and postcodes, the calibration route, a refused registration. */
class InstallationRulesTest : AppTestBase() {
    /**
     * Built directly, without the dependency container, and shared by the validation tests.
     */
    private val rules = ValidationsRepository()

    @Test
    fun lockSerialsAreLocksOrLatchesOfTwelveToSeventeenCharacters() {
        // Accepted are 12 characters (GL04.0000012), 17 (GL05.000001234567), 14 with the GN
        // prefix, and 15 with no dot.
        listOf("GL04.0000012", "GL05.000001234567", "GN01.000001234", "GL0512345678901").forEach { assertTrue(it, rules.isValidLockSerialNumberPattern(it)) }
        // Refused are 11 and 18 characters, just outside that range, and the GH and XX prefixes at
        // an accepted length.
        listOf("GL04.000001", "GL05.0000012345678", "GH05.000001234", "XX01.000001234").forEach { assertFalse(it, rules.isValidLockSerialNumberPattern(it)) }
    }

    @Test
    fun namesAndPostcodesNeedThreeCharacters() {
        assertTrue(rules.validatePropertyName("Inn") && rules.validateDoorNameName("Gap") && rules.validatePostCode("E1 "))
        // Joined with ||, so the assertion fails if any one of the two-character inputs is
        // accepted. E1 with its trailing space in the line above counts as three characters.
        assertFalse(rules.validatePropertyName("In") || rules.validateDoorNameName("Ga") || rules.validatePostCode("E1"))
    }

    @Test
    fun eachHubInstallationStepEndsWithItsOwnSideEffect() {
        val effects = mutableListOf<SideEffect?>()
        // The last callback collects every side effect the machine reports, and the other callback
        // is left empty.
        val machine = HubInstallationStateMachineFactoryImpl().create(State.Start, {}, { effects += it })
        // The events go in installation order: hub connect, end of hub communication, end of
        // backend polling.
        listOf(Event.OnHubConnect, Event.OnHubCommunicationEnd, Event.OnBackendPollingEnd).forEach { machine.transition(it) }
        assertEquals(listOf(SideEffect.OnHubConnected, SideEffect.OnHubCommunicationEnded, SideEffect.OnBackendPollingEnded), effects)
    }

    @Test
    fun calibrationStepIsChosenBySerial() {
        val route = { serial: String? -> RecalibrationStateResolver().resolveState(Config(serial)) }
        // GL04 leads to Gen2Hardware, while GL05 leads to Gen1Hardware and GN01 to LegacyHardware.
        assertEquals(LockRecalibrationState.Gen2Hardware, route("GL04.000001234"))
        assertEquals(LockRecalibrationState.Gen1Hardware, route("GL05.000001234"))
        assertEquals(LockRecalibrationState.LegacyHardware, route("GN01.000001234"))
        assertEquals(LockRecalibrationState.UnsupportedHardware, route("GH05.000001234"))
        // An unknown prefix and a missing serial both end at UnsupportedHardware.
        assertEquals(LockRecalibrationState.UnsupportedHardware, route(null))
    }

    @Test
    fun aLockAlreadyInstalledIsRefused() {
        signIn()
        val registration = GlobalContext.get().get<LockRegistrationViewModel>()
        registration.setProperty(PropertyUiModel(id = homeId, name = "Maple House"))
        registration.setDoorName("Hall door")
        // A well-formed GL05 serial of 16 characters, so the pattern check alone would pass it.
        registration.setSerialNumber("GL05.12345678901")
        registration.registerLock()
        // await polls until the view model reports a failure.
        await { registration.failure.value != null }
        assertTrue(registration.failure.value.toString(), registration.failure.value is LockRegisterFailure)
        // No property in the store gains the new door's name.
        assertFalse(store.propertiesJson(userId).toString().contains("Hall door"))
    }
}
