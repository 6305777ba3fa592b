package solvomex.jobs

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import org.robolectric.RuntimeEnvironment
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import solvomex.AppTestBase
import solvomex.features.MainActivity
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio

/** J51–J55: the drawer's settings items (marketing, help, legal, feedback) and the hidden developer mode. */
class SettingsJobsTest : AppTestBase() {

    private fun open(item: Int): MainActivity {
        signIn()
        return launchMainActivity().also { it.openFromDrawer(item) }
    }

    private fun MainActivity.opened(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun j51SetMarketingPreferences() {
        val activity = open(R.id.marketing_preferences_flow_navigation)
        await { activity.view(R.id.marketingPreferencesLayout).isShown }
        // The switch's starting state is read rather than assumed, so the check holds whichever
        // value the seed gives.
        val emailWasOn = (activity.view(R.id.emailSwitch) as android.widget.CompoundButton).isChecked
        activity.tap(R.id.emailSwitch)
        await { visibleTexts(activity).contains("Snackbar message preference updated") }
        val preferences = store.userJson(userId).getAsJsonObject("communicationPreferences")
        assertEquals(preferences.toString(), !emailWasOn, preferences.get("email").asBoolean)
    }

    @Test
    fun j52GetHelp() {
        bluetoothOn()
        val activity = open(R.id.help_flow_navigation)
        activity.tap(R.id.visitFaqButton)
        assertEquals("https://www.help-center.example/pages/faq", activity.opened().dataString)
        activity.tap(R.id.supportEmailLayout)
        // The mail link is sent wrapped in a chooser, so the mailto URI is read from the inner
        // intent.
        assertEquals("mailto:support@helpdesk.example", activity.opened().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.dataString)
        activity.tap(R.id.supportSwedenLayout)
        assertEquals("tel:+00000000000", activity.opened().dataString)
        val locks = listOf("GL0512345678901", "GL0512345678902")
        locks.forEachIndexed { i, serial -> StandInRadio.bringInRange(LockStandIn(serial, "AA:BB:CC:DD:EE:0$i", emptyList())) }
        activity.tap(R.id.deviceScannerLayout)
        await { visibleTexts(activity).any { it in locks } }
        assertEquals(R.id.bluetoothScannerFragment, activity.nav().currentDestination?.id)
        assertEquals(1, visibleTexts(activity).count { it in locks }) // the scanner keeps the first lock it finds
        activity.tap(R.id.resetScanButton) // the list empties and the scan starts over
        await { visibleTexts(activity).any { it in locks } }
        assertEquals(1, visibleTexts(activity).count { it in locks })
        // The radio is shared through a static object, so the locks are cleared before other tests
        // use it.
        StandInRadio.clear()
    }

    @Test
    fun j53ReadLegalPages() {
        val activity = open(R.id.legal_flow_navigation)
        activity.tap(R.id.privacyPolicyLayout)
        assertEquals("https://www.company.example/pages/privacy-policy", activity.opened().dataString)
        activity.tap(R.id.termsOfUseLayout)
        assertEquals("https://www.company.example/pages/terms-of-use", activity.opened().dataString)
    }

    @Test
    fun j54SendBetaFeedback() {
        signIn()
        val activity = launchMainActivity()
        val feedback = activity.getString(R.string.feedback)
        activity.openDrawer()
        await { feedback in visibleTexts(activity) }
        activity.tapText(feedback) // the form opens, and the screen goes at once
        var form: Intent? = null
        // Polls for the started activity, because it is started only after the drawer tap has been
        // handled.
        await { shadowOf(activity).nextStartedActivity?.also { form = it } != null }
        val url = form?.dataString.orEmpty()
        // The form URL must carry the user id followed by a further parameter, and must end with
        // the lock parameter shown.
        assertTrue(url, url.contains("u=$userId&") && url.endsWith("&l=GL05.12345678901"))
        assertTrue(activity.nav().currentDestination?.id != R.id.feedbackFragment)
    }

    @Test
    fun j55ToggleDeveloperMode() {
        signIn()
        val activity = launchMainActivity()
        activity.openDrawer()
        repeat(2) { touch(activity.view(R.id.versionTextView)) } // a double tap on the version
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Dev mode enabled!", ShadowToast.getTextOfLatestToast())
        // The flag is read from the SharedPreferences registered with Koin, where the app writes
        // its developer-mode setting.
        assertTrue(GlobalContext.get().get<SharedPreferences>().getBoolean("dev_mode_enabled", false))
    }
}
