/*
 * Launches MainActivity signed out and then signed in, and checks the navigation destination each
 * start reaches, printing the visible texts and the screenshot path of each.
 */
package solvomex

import androidx.navigation.Navigation
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J1, and the README's start command: the app routes by session. Each test prints the texts of
 * the screen it reaches and writes its screenshot to target/.
 */
class StartApp : AppTestBase() {

    @Test
    fun signedOut() {
        val activity = launchMainActivity()
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // When signed out, the app stays on the splash fragment. If no visible text starts with
        // "+", the assertion message lists all of them.
        waitUntil { navController.currentDestination?.id == R.id.splashFragment }

        val texts = visibleTexts(activity)
        report("signed out", texts, screenshot(activity, "start-signed-out").path)
        assertEquals(R.id.splashFragment, navController.currentDestination?.id)
        assertTrue(texts.toString(), texts.any { it.startsWith("+") })
    }

    @Test
    fun signedIn() {
        signIn()
        val activity = launchMainActivity()
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // When signed in, the wait ends once the seeded home's name is shown, which requires its
        // data to have loaded from the backend replacement.
        waitUntil { visibleTexts(activity).contains("Maple House") }

        val texts = visibleTexts(activity)
        report("signed in", texts, screenshot(activity, "start-signed-in").path)
        assertEquals(R.id.nav_home, navController.currentDestination?.id)
        assertTrue(texts.toString(), texts.contains("Maple House"))
    }

    /**
     * Prints to the console only; the assertions alone decide the result.
     */
    private fun report(route: String, texts: List<String>, png: String) {
        println("Start ($route): visible texts")
        texts.forEach { println("  $it") }
        println("Screenshot: $png")
    }
}
