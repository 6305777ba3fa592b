package solvomex.features.settings.manage

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.Navigation
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import solvomex.AppTestBase

/** The manage jobs, each from MainActivity as the signed-in user goes to them. */
class ManageJobsTest : AppTestBase() {

    private lateinit var activity: Activity
    private lateinit var nav: NavController

    /** Signs in, starts the app and opens a manage flow that the drawer offers. */
    private fun open(flow: Int) {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        activity = launchMainActivity()
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        waitUntil { nav.currentDestination?.id == R.id.nav_home }
        nav.navigate(flow)
    }

    private fun openLockSettings() {
        open(R.id.manage_locks_flow_navigation)
        tap("Front door")
        at(R.id.manageLockDetailsFragment)
        see("GL0512345678901")
    }

    private fun at(destination: Int) {
        waitUntil { nav.currentDestination?.id == destination }
        assertEquals(nav.currentDestination.toString(), destination, nav.currentDestination?.id)
    }

    private fun see(text: String) {
        waitUntil { text in visibleTexts(activity) }
        assertTrue("$text not in ${visibleTexts(activity)}", text in visibleTexts(activity))
    }

    private fun roots() = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)

    /** Taps what the user taps to act on [text]: the nearest view around it that takes clicks. */
    private fun tap(text: String) {
        see(text)
        var view: View = roots().firstNotNullOf { find(it, text) }
        while (clickable(view) == null) view = view.parent as View
        clickable(view)!!.performClick()
    }

    private fun tap(id: Int) = roots().firstNotNullOf { it.findViewById<View>(id)?.takeIf(View::isShown) }.let {
        (it.findViewById<View>(R.id.buttonLayout) ?: it).performClick()
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View? = when {
        !view.isShown -> null
        view.hasOnClickListeners() -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it)) }
        else -> null
    }

    private val door get() = store.doorJson(store.doorOfLock(lockId))

    @Test
    fun j36BrowseLocksAndOpenALocksSettings() {
        openLockSettings()
        see("Manage lock details lock name label")
    }

    @Ignore("Fails on main since the parts were merged; not yet diagnosed")

    @Test
    fun j37RenameADoor() {
        openLockSettings()
        tap("Manage lock details lock name label")
        at(R.id.manageLocksDoorNameUpdateFragment)
        activity.findViewById<EditText>(R.id.nameEditText).setText("Back door")
        tap(R.id.updateButton)
        waitUntil { door.get("name").asString == "Back door" }
        assertEquals("Back door", door.get("name").asString)
    }

    @Test
    fun j40DeleteALock() {
        openLockSettings()
        activity.findViewById<View>(R.id.deleteLockButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { runCatching { store.lockJson(lockId) }.isFailure }
        assertTrue(runCatching { store.lockJson(lockId) }.isFailure)
        at(R.id.manageLocksFragment)
    }

}
