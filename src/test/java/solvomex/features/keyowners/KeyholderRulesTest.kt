/*
 * Checks two permission rules and a time rule of the keyholder screens, reaching their
 * destinations directly with navigation arguments. A resident who signs in gets no invite button
 * on the door's keyholder list. Their attempt to remove the owner shows an error, and the owner
 * keeps the owner role. A guest invite refuses an end at midnight today, then stores the end
 * picked afterwards, down to the minute. pickEnd drives the platform date and time pickers through
 * Robolectric's shadow dialogs, and roleOf reads the outcome back from the lock's JSON in the
 * store.
 */
package solvomex.features.keyowners

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import backend.BackendStore
import com.google.android.material.tabs.TabLayout
import fennezo.solvomex.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import solvomex.AppTestBase
import solvomex.features.nav
import solvomex.features.pressDialog
import solvomex.features.tap
import solvomex.features.type

/** The rules the keyholder jobs rest on: who may invite or remove whom, and a guest's time limit. */
class KeyholderRulesTest : AppTestBase() {

    /**
     * Looked up from the lock on each use.
     */
    private val doorId get() = store.doorOfLock(lockId)

    /**
     * Gives the second user role on the door with no start or end.
     */
    private fun addKim(role: String): String {
        val kim = store.addUser("Kim", "Lee", "kim@example.com", "+447700900456", PASSWORD)
        store.grantAccess(doorId, kim, role, null, null)
        return kim
    }

    /**
     * The role object of user id on the lock. It is null when the lock lists no such user, and
     * also when it lists that user more than once.
     */
    private fun roleOf(id: String) = store.lockJson(lockId).getAsJsonArray("users").map { it.asJsonObject }
        .singleOrNull { it["id"].asString == id }?.getAsJsonObject("role")

    @Test
    fun aResident_mayNeitherInviteNorRemoveOthers() {
        addKim(BackendStore.STANDARD_USER)
        // Signs in as the added resident, not as the owner.
        signIn("+447700900456")
        val activity = launchMainActivity()
        // Goes straight to the keyholders flow with the list argument and this door's id.
        activity.nav().navigate(R.id.toKeyholdersFlow, Bundle().apply { putInt("arg_keyholder_list", 1); putString("arg_door_id", doorId) })
        waitUntil { visibleTexts(activity).contains("Sam Owner") }
        assertFalse(activity.findViewById<View>(R.id.inviteButton).isShown)

        // Back to home before the second navigation, this time to the owner's details.
        activity.nav().popBackStack(R.id.nav_home, false)
        activity.nav().navigate(R.id.toKeyholdersFlow, Bundle().apply { putString("arg_keyholder_id", userId) })
        waitUntil { visibleTexts(activity).contains("Front door") }
        // The resident tries to remove the owner from the door.
        activity.tap(R.id.removeFromDoorText)
        pressDialog()
        waitUntil { visibleTexts(activity).any { it.startsWith("Error removing") } }
        assertTrue(visibleTexts(activity).any { it.startsWith("Error removing") })
        // The owner still holds the owner role after the failed removal.
        assertEquals(BackendStore.OWNER, roleOf(userId)!!["id"].asString)
    }

    @Test
    fun aGuestInvite_refusesAnEndBeforeItsStart_andKeepsTheChosenEnd() {
        val kim = store.addUser("Kim", "Lee", "kim@example.com", "+447700900456", PASSWORD)
        signIn()
        val activity = launchMainActivity()
        activity.nav().navigate(R.id.toInviteFlow, Bundle().apply { putString("arg_door_id", doorId) })
        waitUntil { activity.nav().currentDestination?.id == R.id.inviteTypeFragment }
        // Selects the second tab, whose e-mail field is filled next.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        activity.type(R.id.emailEditText, "kim@example.com")
        activity.tap(R.id.continueButton2)
        waitUntil { activity.nav().currentDestination?.id == R.id.invitePermissionsFragment }

        val today = LocalDate.now()
        // An end of midnight today is expected to be refused with a toast.
        pickEnd(activity, today, 0)
        assertEquals("Error setting the End time", ShadowToast.getTextOfLatestToast())
        val end = today.plusDays(3)
        // Three days on at noon, an end the invite accepts.
        pickEnd(activity, end, 12)
        activity.tap(R.id.continueButton)
        // Waits until the store shows the invited user with a role on the lock.
        waitUntil { roleOf(kim) != null }

        val role = roleOf(kim)!!
        assertEquals(BackendStore.GUEST, role["id"].asString)
        val stored = Instant.parse(role.getAsJsonObject("time")["endDate"].asString)
        // Seconds and smaller units are dropped before comparing, so the date, hour and minute
        // must match in the system time zone.
        assertEquals(end.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), stored.truncatedTo(ChronoUnit.MINUTES))
    }

    private fun pickEnd(activity: android.app.Activity, date: LocalDate, hour: Int) {
        activity.tap(R.id.endTimeLayout)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog counts months from zero, hence monthValue - 1.
            updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Confirming the date brings up the time picker, which is waited for before use.
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // The minute is always zero.
            updateTime(hour, 0)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitUntil { true }
    }
}
