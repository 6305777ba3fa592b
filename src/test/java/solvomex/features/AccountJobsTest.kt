/*
 * Drives sign-in, registration, invite links, password reset and change, and log-out through
 * MainActivity's screens, then checks each outcome on screen and in `store`. Tests launch the
 * activity through start, which waits on the first destination. Steps then repeat a pattern: at
 * waits for a destination, type fills a field of the current screen, and tapContinue taps its
 * button only when enabled. The view lookup searches only the primary navigation fragment, and the
 * main looper is idled after each action so the next wait sees its effects. Composite helpers such
 * as logIn, registerFromPassword and logOut chain these steps and assume the screen they begin on.
 */
package solvomex.features

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import fennezo.solvomex.R
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import solvomex.features.auth.AuthRepository
import solvomex.AppTestBase
import solvomex.core.framework.views.AnimationButton
import solvomex.features.auth.AuthViewModel.AuthenticationState
import solvomex.jobs.drawerShut
import solvomex.jobs.openDrawer
import solvomex.jobs.tap
import solvomex.jobs.tapText
import solvomex.jobs.touch
import solvomex.models.Access

/** J2–J6 and J49: the account jobs, driven from MainActivity through the splash, login and registration screens. */
class AccountJobsTest : AppTestBase() {

    /**
     * Set by start, or directly where a test launches the activity itself; every helper reads
     * views through it.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so the controller is looked up on the current activity each time it is read.
     */
    private val nav get() = Navigation.findNavController(activity, R.id.nav_host_fragment)

    /**
     * Runs before every test, so the default locale does not depend on the machine.
     */
    @Before
    fun inTheUk() = Locale.setDefault(Locale.UK)

    /** The number Ann registers with (the number screen takes the UK from the locale). */
    private val annPhone = "+447400123789"

    /** J2, then B3: the device's push token reaches the backend once the user is signed in. */
    @Test
    fun j2_logInWithPhoneNumberAndPassword() {
        // Only this test starts WorkManager, and it does so before the activity is launched.
        startWorkManager()
        start()
        logIn(PASSWORD)
        at(R.id.nav_home)
        assertEquals(AuthenticationState.AUTHENTICATED, activity.authViewModel.authenticationState.value)
        // Polls until the store holds a registration for the user; single then requires exactly
        // one.
        waitUntil { store.pushRegistrations(userId).isNotEmpty() }
        assertTrue(store.pushRegistrations(userId).single()["deviceToken"].asString.isNotEmpty())
    }

    @Test
    fun j2_wrongPasswordShowsTheError() {
        start()
        logIn("Wrong1234")
        // The error appears asynchronously, so the test waits before asserting, and the failure
        // message lists what was visible.
        waitUntil { visibleTexts(activity).contains("Error authenticating") }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).contains("Error authenticating"))
        // After a rejected password the user stays on the password screen, and continue is enabled
        // again for a retry.
        assertEquals(R.id.loginPasswordFragment, nav.currentDestination?.id)
        assertTrue(continueButton().isButtonEnabled())
    }

    @Test
    fun j3_registerANewAccount() {
        start()
        // The country code is removed because the number screen supplies it itself.
        enterNumber(annPhone.removePrefix("+44"))
        at(R.id.registrationDigitCodeFragment)
        // The store returns the last code it issued for that number.
        type(R.id.codeDigitLayout, store.lastCode(annPhone))
        tapContinue()
        at(R.id.registrationEmailFragment)
        registerFromPassword(email = "ann@example.com")
        val user = store.userJson(store.userIdOf(annPhone))
        assertEquals("Ann", user["firstName"].asString)
        assertEquals("ann@example.com", user["email"].asString)
    }

    @Test
    fun j4_registerFromAnEmailInviteLink() {
        val doorId = store.doorOfLock(lockId)
        val inviteId = store.addInvite(doorId, userId, "Ann", Access.Role.GUEST.id, null, "ann@example.com")
        // The deep link carries the invite id and the invited e-mail as extras.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("gluecontrol://register-user"))
            .putExtra("inviteid", inviteId).putExtra("emailaddress", "ann@example.com"))
        enterNumber(annPhone.removePrefix("+44"))
        at(R.id.registrationDigitCodeFragment)
        type(R.id.codeDigitLayout, store.lastCode(annPhone))
        tapContinue()
        // The invite brought the e-mail: the code step goes straight on to the password.
        registerFromPassword(email = null)
        assertInviteTaken(doorId)
    }

    @Test
    fun j4_registerFromAPhoneInviteLink() {
        val doorId = store.doorOfLock(lockId)
        val inviteId = store.addInvite(doorId, userId, "Ann", Access.Role.GUEST.id, annPhone, null)
        start(Intent(Intent.ACTION_VIEW, Uri.parse("gluecontrol://register-user"))
            .putExtra("inviteid", inviteId).putExtra("phonenumber", annPhone), R.id.splashVideoEmailFragment)
        tap(view(R.id.emailPrompt))
        at(R.id.splashEmailFragment)
        // The invite's SMS link brought the number: the e-mail step goes on to the password.
        registerFromPassword(email = "ann@example.com")
        assertInviteTaken(doorId)
    }

    @Test
    fun j5_forgottenPasswordOpensTheResetPage() {
        start()
        enterNumber(PHONE.removePrefix("+44"))
        at(R.id.loginPasswordFragment)
        activity.tapText("Forgot your password?")
        // The reset page opens as a VIEW intent; Robolectric records it as the next started
        // activity, and its data must equal the FORGOT_PASSWORD_URL string.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.FORGOT_PASSWORD_URL), intent.dataString)
    }

    @Test
    fun j6_logOutFromTheDrawer() {
        signIn()
        // The token is registered through the repository resolved from Koin, so log-out has a
        // registration to remove.
        runBlocking { GlobalContext.get().get<AuthRepository>().registerForPushNotifications("device-token") }
        activity = launchMainActivity()
        at(R.id.nav_home)
        logOut()
        at(R.id.splashFragment)
        // Log-out must delete the device's push registration and leave the repository
        // unauthenticated.
        assertTrue(store.pushRegistrations(userId).isEmpty())
        assertFalse(GlobalContext.get().get<AuthRepository>().isAuthenticated())
    }

    @Test
    fun j49_changeThePasswordThenSignInWithIt() {
        start()
        logIn(PASSWORD)
        at(R.id.nav_home)
        activity.openDrawer()
        // The drawer's first header view opens the profile.
        tap(activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0))
        at(R.id.profileOverviewFragment)
        tap(view(R.id.passwordLayout))
        at(R.id.profilePasswordVerifyFragment)
        type(R.id.passwordEditText, PASSWORD)
        tapContinue()
        at(R.id.profilePasswordUpdateFragment)
        type(R.id.passwordEditText, "NewSecret456!")
        // The update screen's button has its own id rather than continueButton.
        tapContinue(R.id.updateButton)
        at(R.id.profileOverviewFragment)
        tap(view(R.id.back))
        at(R.id.nav_home)
        logOut()
        at(R.id.splashFragment)
        // Signing in again with the new password shows that the change reached the backend.
        logIn("NewSecret456!")
        at(R.id.nav_home)
    }

    @Test
    fun registrationStepsRefuseBadInput() {
        start()
        tap(view(R.id.numberPrompt))
        at(R.id.splashMobileNumberFragment)
        // Each refused call types bad input and requires continue to stay disabled; here, two
        // digits is too short a number.
        refused(R.id.phoneNumberEditText, "12")
        type(R.id.phoneNumberEditText, annPhone.removePrefix("+44"))
        tapContinue()
        at(R.id.registrationDigitCodeFragment)
        refused(R.id.codeDigitLayout, "12345")
        val code = store.lastCode(annPhone)
        // Choosing whichever of the two codes differs from the issued one guarantees a wrong code.
        type(R.id.codeDigitLayout, if (code == "000000") "111111" else "000000")
        tapContinue()
        // Once the failed check re-enables continue, the screen must still be the code step.
        waitUntil { continueButton().isButtonEnabled() }
        assertEquals(R.id.registrationDigitCodeFragment, nav.currentDestination?.id)
        type(R.id.codeDigitLayout, code)
        tapContinue()
        at(R.id.registrationEmailFragment)
        // An address with no dot in its domain is refused.
        refused(R.id.emailEditText, "ann@example")
        type(R.id.emailEditText, "sam@example.com")
        tapContinue()
        // An address that already has an account is reported and keeps the user on the e-mail
        // step.
        waitUntil { visibleTexts(activity).contains("Email registered") }
        assertTrue(visibleTexts(activity).contains("Email registered"))
        assertEquals(R.id.registrationEmailFragment, nav.currentDestination?.id)
        type(R.id.emailEditText, "ann@example.com")
        tapContinue()
        at(R.id.registrationPasswordFragment)
        // Seven characters is too short a password.
        refused(R.id.passwordEditText, "Short1!")
        type(R.id.passwordEditText, "Secret456!")
        tapContinue()
        at(R.id.registrationNameFragment)
        // Two letters is too short a name.
        refused(R.id.nameEditText, "Al")
    }

    /** Typing [text] leaves continue off. */
    private fun refused(id: Int, text: String) {
        type(id, text)
        // The typed text is the assertion message, so a failure names the input that got through.
        assertFalse(text, continueButton().isButtonEnabled())
    }

    /** Password, name and terms, then signed in at home; [email] typed first when the step is shown. */
    private fun registerFromPassword(email: String?) {
        // A null e-mail means the invite already supplied it and the e-mail step is skipped.
        if (email != null) {
            type(R.id.emailEditText, email)
            tapContinue()
        }
        at(R.id.registrationPasswordFragment)
        type(R.id.passwordEditText, "Secret456!")
        tapContinue()
        at(R.id.registrationNameFragment)
        type(R.id.nameEditText, "Ann Lee")
        tapContinue()
        at(R.id.registrationTermsConditionsFragment)
        tap(view(R.id.checkTerms))
        tapContinue()
        at(R.id.nav_home)
    }

    /** Ann is registered under her number and e-mail, holds the invited guest role on the door, and the invite is used up. */
    private fun assertInviteTaken(doorId: String) {
        val annId = store.userIdOf("ann@example.com")
        assertEquals(annId, store.userIdOf(annPhone))
        // single fails unless the lock's users list has exactly one entry with the new user's id.
        val keyholder = store.lockJson(lockId)["users"].asJsonArray.map { it.asJsonObject }.single { it["id"].asString == annId }
        assertEquals(Access.Role.GUEST.id, keyholder["role"].asJsonObject["id"].asString)
        // An empty invites array on the door means the invite was consumed.
        assertEquals(0, store.doorJson(doorId)["invites"].asJsonArray.size())
    }

    /** The drawer's log-out button, then yes. */
    private fun logOut() {
        activity.openDrawer()
        tap(activity.findViewById<View>(R.id.logoutButton))
        // The confirmation is the latest dialog, and its positive button confirms log-out.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
    }

    private fun start(intent: Intent? = null, first: Int = R.id.splashFragment) {
        activity = launchMainActivity(intent)
        at(first)
    }

    /** The seeded user's number, then [password] on the login screen. */
    private fun logIn(password: String) {
        enterNumber(PHONE.removePrefix("+44"))
        at(R.id.loginPasswordFragment)
        type(R.id.passwordEditText, password)
        tapContinue()
    }

    private fun enterNumber(number: String) {
        tap(view(R.id.numberPrompt))
        at(R.id.splashMobileNumberFragment)
        type(R.id.phoneNumberEditText, number)
        tapContinue()
    }

    private fun at(destination: Int) {
        // The looper is idled inside each poll, so navigation can progress between checks. The
        // drawer must also be shut, so later taps do not land on a closing drawer.
        waitUntil { settle(); nav.currentDestination?.id == destination && activity.drawerShut() }
        // Repeats the check with the expected and actual destination ids.
        assertEquals(destination, nav.currentDestination?.id)
        // Lets the new screen finish its pending work before the next step.
        settle()
    }

    /**
     * Runs main-looper tasks due within 600 ms of virtual time, including posted work and
     * animations.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun <T : View> view(id: Int): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Searches only the shown screen's view, so an id used on several screens resolves to the
        // current one. It throws if no navigation fragment or view exists.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
    }

    private fun type(id: Int, text: String) {
        // The field is touched before its text is set, as a user would focus it first.
        view<EditText>(id).also { touch(it) }.setText(text)
        settle()
    }

    private fun continueButton(id: Int = R.id.continueButton): AnimationButton = view(id)

    private fun tapContinue(id: Int = R.id.continueButton) {
        // A disabled button fails here, rather than being tapped to no effect.
        assertTrue("continue is enabled", continueButton(id).isButtonEnabled())
        // The tap goes to the button's inner buttonLayout view.
        tap(continueButton(id).findViewById<View>(R.id.buttonLayout))
        settle()
    }
}
