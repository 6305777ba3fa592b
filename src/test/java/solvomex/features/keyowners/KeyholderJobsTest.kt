/*
 * Drives whole keyholder journeys through the running app. These are listing a door's keyholders
 * and invites, inviting a resident from the home screen and from a pin-pad door, changing a
 * keyholder's role, removing one, resending and deleting an invite, and a keyholder leaving a
 * door. Each test seeds the store, signs in, and moves by tapping, dragging and touching visible
 * views, then checks both the screen and the store's JSON. The helpers find views by walking the
 * window's view tree, and touchInRow drags a sideways list until a label can be reached. Each step
 * waits through await or waitUntil before the next one acts.
 */
package solvomex.features.keyowners

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStore
import java.time.Instant
import com.chauthai.swipereveallayout.SwipeRevealLayout
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import solvomex.AppTestBase
import solvomex.features.keyowners.keyholders.InviteInfoUiModel
import solvomex.features.keyowners.keyholders.adapters.KeyholderInfoAdapter
import solvomex.features.nav
import solvomex.features.pressDialog
import solvomex.features.shows
import solvomex.features.tap
import solvomex.features.type
import solvomex.jobs.await
import solvomex.jobs.drag
import solvomex.jobs.reachable
import solvomex.jobs.touch
import solvomex.jobs.openFromDrawer
import solvomex.jobs.showDoorPage
import solvomex.jobs.tapText

/** J24–J29: keyholders of a door, invites, permissions, removal and leaving, against the backend replacement. */
class KeyholderJobsTest : AppTestBase() {

    /**
     * A getter, so the door is looked up from the lock on each use rather than once at
     * construction.
     */
    private val doorId get() = store.doorOfLock(lockId)

    /**
     * Adds a second user with access to door. Only a guest gets a time window, starting now and
     * ending 86400 seconds (one day) later. Other roles pass null for both ends through takeIf.
     */
    private fun addKim(door: String = doorId, role: String = BackendStore.STANDARD_USER): String {
        val kim = store.addUser("Kim", "Lee", "kim@example.com", "+447700900456", PASSWORD)
        val guest = role == BackendStore.GUEST
        store.grantAccess(door, kim, role, Instant.now().takeIf { guest }, Instant.now().plusSeconds(86400).takeIf { guest })
        return kim
    }

    /**
     * Ids of the users the store lists on door.
     */
    private fun users(door: String = doorId) = store.doorJson(door).getAsJsonArray("users").map { it.asJsonObject["id"].asString }

    /**
     * The invites the store holds for doorId, as JSON objects.
     */
    private fun invites() = store.doorJson(doorId).getAsJsonArray("invites").map { it.asJsonObject }

    @Test
    fun j24_keyholdersAndInvitesOfADoorAreListed() {
        addKim()
        // A pending guest invite made by userId, which the list shows as a row of its own.
        store.addInvite(doorId, userId, "Pat Doe", BackendStore.GUEST, "+447700900789", null)
        signIn()
        val activity = openHome()
        // The door page's strip shows its keyholders side by side.
        val shown = { all(strip(activity)).filter { it is TextView && reachable(it) }.map { (it as TextView).text.toString() }.toList() }
        // The strip shows first names only. The full names and the invite are checked on the list
        // opened next.
        await { shown().containsAll(listOf("Sam", "Kim")) }
        assertTrue(shown().toString(), shown().containsAll(listOf("Sam", "Kim")))
        activity.tapText("See all")
        await { activity.nav().currentDestination?.id == R.id.keyholderListFragment }
        waitUntil { visibleTexts(activity).contains("Pat Doe") }
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Sam Owner", "Kim Lee", "Pat Doe")))
        assertEquals(texts.toString(), 1, texts.count { it == "Resend" }) // only the invite's row offers a resend
        assertEquals(R.id.keyholderListFragment, activity.nav().currentDestination?.id)
    }

    /** The home screen's door page, which lists the door's keyholders (by first name) after an invite row. */
    private fun openHome(see: String = "Invite someone") = solvomex.jobs.bluetoothOn().let { launchMainActivity() }.also { activity ->
        await { visibleTexts(activity).contains("Front door") }
        // showDoorPage runs only after the door's name has appeared, so there is a door page to
        // bring up.
        activity.showDoorPage()
        // see defaults to the invite row's label, whose appearance marks the page as ready.
        await { visibleTexts(activity).contains(see) }
    }

    /** Opens [name]'s details from the home screen's keyholder strip (the door's that shows), swiped along until [name] shows. */
    private fun openKeyholder(name: String) = openHome().also { activity -> touchInRow(activity, strip(activity), name) }

    /** Swipes the sideways list [row] along until [name] shows in it, then touches [name]. */
    private fun touchInRow(activity: android.app.Activity, row: View, name: String) {
        // A lambda, so each check searches the row's current children again. Those children change
        // as the row scrolls, and a label found earlier may be gone.
        val label = { all(row).firstOrNull { it is TextView && it.text.toString() == name && reachable(it) } }
        // At most eight drags, each made only while the label is still out of reach. Once it
        // shows, the remaining turns do nothing.
        repeat(8) {
            if (label() == null) IntArray(2).also(row::getLocationInWindow).let { at ->
                val y = at[1] + row.height / 2f
                // Drags from three quarters to one quarter of the row's width at its vertical
                // middle. For a row at x 0 and 400 wide, that is from 300 to 100, moving the
                // content towards the start.
                activity.drag(activity.window.decorView, at[0] + row.width * 0.75f, y, y, toX = at[0] + row.width * 0.25f)
            }
        }
        // If eight drags were not enough, the error names the row by its resource entry name.
        touch(label() ?: error("$name is not in ${activity.resources.getResourceEntryName(row.id)}"))
    }

    /**
     * Walks the tree depth-first, each view before its children, and lazily, so first and
     * firstOrNull stop at the earliest match.
     */
    private fun all(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())

    /** Home's keyholder strip on the door page that shows. */
    private fun strip(activity: android.app.Activity) = all(activity.window.decorView).first { it.id == R.id.recyclerViewKeyholders && reachable(it) }

    /** Opens the door's keyholder list with See all under home's keyholder strip. */
    private fun openList() = openHome().also { activity ->
        activity.tapText("See all")
        await { activity.nav().currentDestination?.id == R.id.keyholderListFragment }
    }

    @Test
    fun j25_aNewPersonIsInvitedAsResident() {
        signIn()
        val activity = openHome()
        // Starts at the invite row on the door page that openHome waited for.
        activity.tapText("Invite someone")
        await { activity.nav().currentDestination?.id == R.id.inviteTypeFragment }
        // The number is typed without a prefix. The stored copy is checked only by its ending
        // below.
        activity.type(R.id.phoneNumberEditText, "2015550123")
        activity.tap(R.id.continueButton1)
        await { activity.nav().currentDestination?.id == R.id.inviteNameFragment }
        activity.type(R.id.nameEditText, "Alex New")
        activity.tap(R.id.continueButton)
        await { activity.nav().currentDestination?.id == R.id.invitePermissionsFragment } // the name step continues 500 ms after its tap
        // Resident is the choice stored as the standard user role.
        activity.tap(R.id.radioResident)
        activity.tap(R.id.continueButton)
        await { activity.nav().currentDestination?.id == R.id.inviteSentFragment }
        // single fails if the flow sent no invite or more than one.
        val invite = invites().single()
        assertEquals("Alex New", invite["name"].asString)
        assertEquals(BackendStore.STANDARD_USER, invite["roleId"].asString)
        // Only the ending is compared, so any prefix the stored form adds does not matter.
        assertTrue(invite["phoneNumber"].asString.endsWith("2015550123"))

        activity.tap(R.id.doneButton) // at once: the flow ends where it began, and a second invite starts there
        await { activity.nav().currentDestination?.id == R.id.nav_home }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the paper plane's delayed start finds no view
        // The door page is brought up again before its invite row is tapped.
        activity.showDoorPage()
        activity.tapText("Invite someone")
        await { activity.nav().currentDestination?.id == R.id.inviteTypeFragment }
        assertEquals(R.id.inviteTypeFragment, activity.nav().currentDestination?.id)
    }

    /** J25 from a pin-pad door's People: two quick taps on the name step's Continue send one invite. */
    @Test
    fun j25_aPinPadDoorsInviteGoesOutOnceForTwoQuickTaps() {
        // Seeds a second property with a pin-pad lock and keeps that lock's door for the final
        // check.
        val door = store.doorOfLock(store.addPinPadLock(store.addProperty(userId, "Beach Hut", "GB", "TR1 1AA"), "Side gate"))
        signIn()
        val activity = solvomex.jobs.bluetoothOn().let { launchMainActivity() }
        await { visibleTexts(activity).contains("Front door") }
        // Switches to the seeded property by its name after the property button.
        activity.tap(R.id.propertyButton)
        activity.tapText("Beach Hut")
        await { visibleTexts(activity).contains(activity.getString(R.string.history)) }
        // The sections list may be the top or the bottom one, and whichever is reachable is used.
        val sections = all(activity.window.decorView).first { it.id in setOf(R.id.recyclerViewSections, R.id.recyclerViewSectionsBottom) && reachable(it) }
        touchInRow(activity, sections, activity.getString(R.string.people)) // the sections lie side by side
        await { activity.shows(R.id.inviteButton) } // it shows once the door's keyholders have loaded
        activity.tap(R.id.inviteButton)
        await { activity.nav().currentDestination?.id == R.id.pinPadInviteTypeFragment }
        activity.type(R.id.phoneNumberEditText, "2015550123")
        activity.tap(R.id.continueButton1)
        await { activity.nav().currentDestination?.id == R.id.pinPadInviteNameFragment }
        activity.type(R.id.nameEditText, "Alex New")
        // Two touches with no wait between them, so the second lands before the first has moved
        // on.
        repeat(2) { touch(activity.findViewById(R.id.continueButton)) }
        await { activity.nav().currentDestination?.id == R.id.pinPadInviteSentFragment }
        // Idling a second lets any delayed send run before the store is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Exactly one invite with that name shows the second touch sent nothing more.
        assertEquals(listOf("Alex New"), store.doorJson(door).getAsJsonArray("invites").map { it.asJsonObject["name"].asString })
    }

    @Test
    fun j26_aKeyholdersRoleIsChanged() {
        // The pin-pad lock goes in the owner's home, so the added user can hold access to two
        // doors.
        val pinPad = store.addPinPadLock(homeId, "Back door")
        val kim = addKim()
        // Besides the standard role on the front door from addKim, the user becomes a guest on the
        // pin-pad door for one day.
        store.grantAccess(store.doorOfLock(pinPad), kim, BackendStore.GUEST, Instant.now(), Instant.now().plusSeconds(86400))
        signIn()
        val activity = openKeyholder("Kim")
        await { visibleTexts(activity).contains("Back door") }
        activity.tapText("Back door") // the door's row folds open on its access
        // Tapping the role label opens the permissions step for that door's access.
        activity.tapText("Guest")
        await { activity.nav().currentDestination?.id == R.id.keyholderPermissionsFragment }
        activity.tap(R.id.radioResident)
        activity.tap(R.id.continueButton)
        await { activity.nav().currentDestination?.id == R.id.keyholderDetailsFragment }

        // The role is read from the pin-pad lock's user list, the door whose access was edited.
        val role = store.lockJson(pinPad).getAsJsonArray("users").map { it.asJsonObject }
            .single { it["id"].asString == kim }.getAsJsonObject("role")["id"].asString
        assertEquals(BackendStore.STANDARD_USER, role)
    }

    @Test
    fun j27_aKeyholderIsRemoved() {
        val kim = addKim()
        signIn()
        // The keyholder list is reached through See all.
        val activity = openList()
        waitUntil { visibleTexts(activity).contains("Kim Lee") }
        activity.tapText("Kim Lee")
        await { visibleTexts(activity).contains("Remove from door") }
        activity.tapText("Remove from door")
        pressDialog()
        // Back on the list, loaded anew: its owner's row shows, the removed keyholder's doesn't.
        await { activity.nav().currentDestination?.id == R.id.keyholderListFragment && "Sam Owner" in visibleTexts(activity) }
        // The store no longer lists the removed user on the door.
        assertFalse(kim in users())
        assertFalse(visibleTexts(activity).toString(), "Kim Lee" in visibleTexts(activity))
    }

    @Test
    fun j28_aPendingInviteIsResentThenDeleted() {
        store.addInvite(doorId, userId, "Pat Doe", BackendStore.STANDARD_USER, "+447700900789", null)
        signIn()
        val activity = openList()
        waitUntil { visibleTexts(activity).contains("Pat Doe") }
        // The invite's id before the resend.
        val before = invites().single()["id"].asString
        val row = rowOf(activity.findViewById(R.id.recyclerViewKeyholders), "Pat Doe")
        // The resend label is taken from inside the invite's row, the only row that offers it.
        solvomex.jobs.touch(row.findViewById(R.id.resendLabel))
        // A resend replaces the invite, so there is still a single invite, but under a new id.
        waitUntil { invites().single()["id"].asString != before }
        val resent = invites().single()["id"].asString // the list reloads after the resend; the swipe acts on the row it shows
        // Waits until the adapter holds the reloaded invite, so the row found next belongs to the
        // new list.
        waitUntil { (activity.findViewById<RecyclerView>(R.id.recyclerViewKeyholders).adapter as KeyholderInfoAdapter).items.any { (it as? InviteInfoUiModel)?.id == resent } }
        // The resent invite keeps the phone number it was made with.
        assertEquals("+447700900789", invites().single()["phoneNumber"].asString)

        // The row is looked up again, since the reload may have bound a different view to it.
        val swiped = rowOf(activity.findViewById(R.id.recyclerViewKeyholders), "Pat Doe")
        swipeOpen(activity, swiped)
        // The drag must leave the row open, with its delete area showing.
        assertTrue(swiped.isOpened)
        solvomex.jobs.touch(swiped.findViewById(R.id.deleteLayout))
        pressDialog()
        waitUntil { !visibleTexts(activity).contains("Pat Doe") }
        // The store holds no invite for the door afterwards.
        assertTrue(invites().isEmpty())
        assertFalse(visibleTexts(activity).contains("Pat Doe"))
    }

    @Test
    fun j29_aKeyholderLeavesADoor() {
        val pinPad = store.addPinPadLock(homeId, "Back door")
        // The added user holds access to the pin-pad door only.
        val kim = addKim(store.doorOfLock(pinPad))
        // Signs in with the added user's number, so the keyholder leaves and not the owner.
        signIn("+447700900456")
        val activity = launchMainActivity()
        activity.openFromDrawer(R.id.manage_locks_flow_navigation)
        await { visibleTexts(activity).contains("Back door") }
        activity.tapText("Back door")
        // The check is false while the button is missing, because null is not false. Each wait
        // therefore passes only once the button exists and is hidden.
        repeat(3) { waitUntil { activity.findViewById<View>(R.id.deleteLockButton)?.isShown == false } }
        activity.tap(R.id.removeButton)
        pressDialog()
        // The door is looked up again from the pin-pad lock on each check.
        waitUntil { kim !in users(store.doorOfLock(pinPad)) }
        assertFalse(kim in users(store.doorOfLock(pinPad)))
    }

    /** The user's finger drags [row] from its end edge to its start, through the window, and lets go. */
    private fun swipeOpen(activity: android.app.Activity, row: View) {
        // The row's position in window coordinates, the same space the drag works in.
        val at = IntArray(2).also(row::getLocationInWindow)
        val y = at[1] + row.height / 2f
        // Starts one pixel inside the end edge and ends at the start edge. A row at x 20 and 300
        // wide drags from 319 to 20.
        activity.drag(activity.window.decorView, at[0] + row.width - 1f, y, y, toX = at[0].toFloat())
    }

    /** The list row (a swipe row) that shows this text. */
    private fun rowOf(list: ViewGroup, text: String): SwipeRevealLayout = (0 until list.childCount).map { list.getChildAt(it) }
        .filterIsInstance<SwipeRevealLayout>().first { row -> row.findViewById<TextView>(R.id.keyholderName).text == text }
}
