package solvomex.features

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import fennezo.solvomex.R
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import solvomex.features.auth.AuthRepository
import solvomex.AppTestBase
import solvomex.core.framework.views.AnimationButton
import solvomex.features.auth.AuthViewModel.AuthenticationState
import solvomex.models.Access

/** J2–J5: the account jobs, driven from MainActivity through the splash, login and registration screens. */
@Config(shadows = [ShadowFirebaseInstanceId::class], instrumentedPackages = ["com.google.firebase.iid"])
class AccountJobsTest : AppTestBase() {

    private lateinit var activity: MainActivity
    private val nav get() = Navigation.findNavController(activity, R.id.nav_host_fragment)

    @Before
    fun inTheUk() = Locale.setDefault(Locale.UK)

    /** A registered user whose number the app's phone rules accept (the seeded one is a drama number). */
    private fun addAnn() = store.addUser("Ann", "Lee", "ann@example.com", "+447400123456", "Secret456!")

    @Test
    fun j2_logInWithPhoneNumberAndPassword() {
        addAnn()
        start()
        enterNumber("7400123456")
        at(R.id.loginPasswordFragment)
        type(R.id.passwordEditText, "Secret456!")
        tapContinue()
        at(R.id.nav_home)
        assertEquals(AuthenticationState.AUTHENTICATED, activity.authViewModel.authenticationState.value)
    }

    @Test
    fun j2_wrongPasswordShowsTheError() {
        addAnn()
        start()
        enterNumber("7400123456")
        at(R.id.loginPasswordFragment)
        type(R.id.passwordEditText, "Wrong1234")
        tapContinue()
        waitUntil { visibleTexts(activity).contains("Error authenticating") }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).contains("Error authenticating"))
        assertEquals(R.id.loginPasswordFragment, nav.currentDestination?.id)
        assertTrue(continueButton().isButtonEnabled())
    }

    @Test
    fun j3_registerANewAccount() {
        start()
        enterNumber("7400123789")
        at(R.id.registrationDigitCodeFragment)
        type(R.id.codeDigitLayout, store.lastCode("+447400123789"))
        tapContinue()
        at(R.id.registrationEmailFragment)
        registerFromPassword(email = "ann@example.com")
        val user = store.userJson(store.userIdOf("+447400123789"))
        assertEquals("Ann", user["firstName"].asString)
        assertEquals("ann@example.com", user["email"].asString)
    }

    @Test
    fun j4_registerFromAnInviteLink() {
        val doorId = store.doorOfLock(lockId)
        val inviteId = store.addInvite(doorId, userId, "Ann", Access.Role.GUEST.id, null, "ann@example.com")
        start(Intent(Intent.ACTION_VIEW, Uri.parse("gluecontrol://register-user"))
            .putExtra("inviteid", inviteId).putExtra("emailaddress", "ann@example.com"))
        enterNumber("7400123789")
        at(R.id.registrationDigitCodeFragment)
        type(R.id.codeDigitLayout, store.lastCode("+447400123789"))
        tapContinue()
        // The invite brought the e-mail: the code step goes straight on to the password.
        registerFromPassword(email = null)
        val annId = store.userIdOf("ann@example.com")
        assertEquals(annId, store.userIdOf("+447400123789"))
        assertTrue(store.doorJson(doorId).toString().contains(annId))
    }

    @Test
    fun j5_forgottenPasswordOpensTheResetPage() {
        addAnn()
        start()
        enterNumber("7400123456")
        at(R.id.loginPasswordFragment)
        view<View>(R.id.forgotPasswordLink).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.FORGOT_PASSWORD_URL), intent.dataString)
    }

    @Test
    fun j6_logOutFromTheDrawer() {
        signIn()
        runBlocking { GlobalContext.get().get<AuthRepository>().registerForPushNotifications("device-token") }
        activity = launchMainActivity()
        at(R.id.nav_home)
        activity.findViewById<View>(R.id.logoutButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        at(R.id.splashFragment)
        assertTrue(store.pushRegistrations(userId).isEmpty())
        assertFalse(GlobalContext.get().get<AuthRepository>().isAuthenticated())
    }

    @Test
    fun registrationStepsRefuseBadInput() {
        start()
        view<View>(R.id.numberPrompt).performClick()
        at(R.id.splashMobileNumberFragment)
        refused(R.id.phoneNumberEditText, "12")
        type(R.id.phoneNumberEditText, "7400123789")
        tapContinue()
        at(R.id.registrationDigitCodeFragment)
        refused(R.id.codeDigitLayout, "12345")
        val code = store.lastCode("+447400123789")
        type(R.id.codeDigitLayout, if (code == "000000") "111111" else "000000")
        tapContinue()
        waitUntil { continueButton().isButtonEnabled() }
        assertEquals(R.id.registrationDigitCodeFragment, nav.currentDestination?.id)
        type(R.id.codeDigitLayout, code)
        tapContinue()
        at(R.id.registrationEmailFragment)
        refused(R.id.emailEditText, "ann@example")
        type(R.id.emailEditText, "sam@example.com")
        tapContinue()
        waitUntil { visibleTexts(activity).contains("Email registered") }
        assertTrue(visibleTexts(activity).contains("Email registered"))
        assertEquals(R.id.registrationEmailFragment, nav.currentDestination?.id)
        type(R.id.emailEditText, "ann@example.com")
        tapContinue()
        at(R.id.registrationPasswordFragment)
        refused(R.id.passwordEditText, "Short1!")
        type(R.id.passwordEditText, "Secret456!")
        tapContinue()
        at(R.id.registrationNameFragment)
        refused(R.id.nameEditText, "Al")
    }

    /** Typing [text] leaves continue off. */
    private fun refused(id: Int, text: String) {
        type(id, text)
        assertFalse(text, continueButton().isButtonEnabled())
    }

    /** Password, name and terms, then signed in at home; [email] typed first when the step is shown. */
    private fun registerFromPassword(email: String?) {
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
        view<CheckBox>(R.id.checkTerms).isChecked = true
        tapContinue()
        at(R.id.nav_home)
    }

    private fun start(intent: Intent? = null) {
        activity = launchMainActivity(intent)
        at(R.id.splashFragment)
    }

    private fun enterNumber(number: String) {
        view<View>(R.id.numberPrompt).performClick()
        at(R.id.splashMobileNumberFragment)
        type(R.id.phoneNumberEditText, number)
        tapContinue()
    }

    private fun at(destination: Int) {
        waitUntil { settle(); nav.currentDestination?.id == destination }
        assertEquals(destination, nav.currentDestination?.id)
        settle()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun <T : View> view(id: Int): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
    }

    private fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        settle()
    }

    private fun continueButton(): AnimationButton = view(R.id.continueButton)

    private fun tapContinue() {
        assertTrue("continue is enabled", continueButton().isButtonEnabled())
        continueButton().findViewById<View>(R.id.buttonLayout).performClick()
        settle()
    }
}
