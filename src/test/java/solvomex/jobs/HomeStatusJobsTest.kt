package solvomex.jobs

import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import lockstatus.BatteryStatus
import solvomex.core.framework.views.lockstatus.LockStatusDetailsPanel
import solvomex.core.framework.views.lockoperationstatusview.LockOperationStatusView
import android.widget.TextView
import java.time.Duration
import fennezo.solvomex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import solvomex.AppTestBase
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio

/** The lock screen's status jobs (JOBS.md §1B): status sheet and offline hub, battery, hub firmware, recalibration. */
class HomeStatusJobsTest : AppTestBase() {

    /** J10: the hub icon's sheet reports the hub offline; the user factory-resets it and is sent to install it anew. */
    @Test
    fun j10_offlineHubIsFactoryResetAndReinstalled() {
        val hubId = store.addHub(userId, "GH0512345678901AB", "communicationLost", "1.0", lockId)
        val activity = openLockScreen()

        activity.tap(R.id.hubIcon)
        activity.tapText(activity.getString(R.string.fix_this_now))
        await { activity.view(R.id.offlineButton).isShown }
        activity.tap(R.id.offlineButton)
        activity.tap(R.id.factoryResetHubButton)
        await { activity.view(R.id.nextButton).isShown }
        assertTrue(store.hubsJson(userId).toString(), store.hubsJson(userId).none { it.asJsonObject["id"].asString == hubId })

        activity.tap(R.id.nextButton)
        activity.tap(R.id.reinstallHubButton)
        await { activity.nav().currentDestination?.parent?.id == R.id.hub_registration_flow }
        assertEquals(R.id.hub_registration_flow, activity.nav().currentDestination?.parent?.id)
    }

    /** J11: a low battery leads through the replacement steps; once the user confirms the swap of a V0 lock, a banner shows. */
    @Test
    fun j11_lowBatteryLeadsThroughTheReplacementSteps() {
        val owner = store.addUser("Vic", "Vee", "vic@example.com", "+447700900321", PASSWORD)
        val sideDoor = store.addLock(store.addProperty(owner, "Elm House", "GB", "SW1A 3AA"), "Side door", "GL0512345678903", "1.0.0")
        val activity = replaceBattery(sideDoor, "+447700900321", "Side door")
        await { activity.findViewById<View>(R.id.bannerView).isShown }
        assertTrue(activity.findViewById<View>(R.id.bannerView).isShown)
    }

    /** J16: a door whose hub has newer firmware offers it, and the hub takes the upgrade. */
    @Test
    fun j16_hubFirmwareUpgradeIsOfferedAndStarted() {
        val hubId = store.addHub(userId, "GH0512345678901AB", "active", "1.0", lockId)
        store.setHubFirmware("2.0", "Steadier Wi-Fi")
        val activity = openLockScreen()

        await { activity.view(R.id.lockOperationTextView).hasOnClickListeners() }
        activity.tap(R.id.lockOperationTextView)
        await { "Steadier Wi-Fi" in visibleTexts(activity) }
        activity.tap(R.id.upgradeButton)
        await { store.hubJson(hubId)["firmwareVersion"].asString == "2.0" }
        assertEquals("2.0", store.hubJson(hubId)["firmwareVersion"].asString)
    }

    /** J17: after a battery swap the Front door (a V5 lock) in range is recalibrated and its door sensing saved. */
    @Test
    fun j17_lockIsRecalibratedAndDoorSensingSaved() {
        StandInRadio.bringInRange(LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:05", store.issueKeys(lockId, userId)))
        val activity = replaceBattery(lockId)
        await { activity.view(R.id.startButton).let { it.isShown && it.isEnabled } }
        activity.tap(R.id.startButton)
        activity.tapText(activity.getString(R.string.yes))
        // The confirmation closed; the recalibration sheet under it shows the result.
        val done = { ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(R.id.doneButton) }
        await { done().isShown }
        assertTrue(store.lockJson(lockId).toString(), store.lockJson(lockId)["doorPosition"].asJsonObject["isEnabled"].asBoolean)
        assertTrue(done().isShown)
    }

    /** The lock's status line shows the newest elapsed time of a door that stays locked. */
    @Test
    fun aLockedDoorsElapsedTimeIsRenewed() {
        val line = LockOperationStatusView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null)
        org.robolectric.Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(line) // it slides as it is drawn in a window
        listOf("1m ago", "2m ago").forEach {
            line.setState(LockOperationStatusView.StatusState.LockedState(it))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals("Door info lock operation locked (2m ago)", line.findViewById<TextView>(R.id.status).text.toString())
    }

    /** The status sheet's battery action: 20 % or less leads to the replacement steps, more only closes the sheet. */
    @Test
    fun batteryAtOrBelowTwentyPercentLeadsToTheSteps() {
        val panel = LockStatusDetailsPanel(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val taps = mutableListOf<String>()
        panel.setCallbacks({ taps += "close" }, {}, { taps += "steps" }, {})
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        listOf(20, 21, 0).forEach { level ->
            panel.updateStatus(BatteryStatus.BatteryLevel(level))
            panel.updateBatteryStatus()
            panel.findViewById<View>(R.id.primaryButtonView).performClick()
        }
        assertEquals(listOf("steps", "close", "steps"), taps)
    }

    /** The battery icon's sheet at 11 %: the two steps, then "yes, replaced". */
    private fun replaceBattery(lock: String, phone: String = PHONE, door: String = "Front door"): Activity {
        store.setBattery(lock, 30)
        val activity = openLockScreen(phone, door)
        activity.tap(R.id.batteryIcon)
        activity.tap(R.id.primaryButtonView)
        await { activity.getString(R.string.replace_battery_step_1_title) in visibleTexts(activity) }
        activity.tapText(activity.getString(R.string.replace_battery_step_1_cta))
        await { activity.getString(R.string.replace_battery_step_2_title) in visibleTexts(activity) }
        activity.tapText(activity.getString(R.string.replace_battery_step_2_cta))
        await { activity.getString(R.string.battery_replaced_confirmation) in visibleTexts(activity) }
        activity.tapText(activity.getString(R.string.yes))
        return activity
    }

    private fun openLockScreen(phone: String = PHONE, door: String = "Front door"): Activity {
        bluetoothOn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*app.android.getAllPermissions().toTypedArray())
        signIn(phone)
        return launchMainActivity().also { a ->
            await { visibleTexts(a).contains(door) }
            // The user looks at the lock screen a moment before tapping (its buttons take no taps in the first half second).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    @After
    fun clearStandIns() = StandInRadio.clear()
}
