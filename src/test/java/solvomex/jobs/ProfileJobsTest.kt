/*
 * Drives the profile screens of a signed-in user through the app's own views and checks each
 * change against the user record in the test store. openProfile is the common start: it signs in,
 * launches the main activity and taps the drawer header until the profile overview shows. Each
 * test then edits one field, waits to return to the overview and reads the stored value back
 * through user. The photo test fakes a camera app, a gallery pick and the crop screen's result,
 * and waits on the stored icon field while the upload worker runs.
 */
package solvomex.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.theartofdev.edmodo.cropper.CropImageActivity
import fennezo.solvomex.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import solvomex.AppTestBase
import solvomex.features.MainActivity

/** J45–J50: the profile, reached from the drawer header, and each change the user makes there (J49, signed in again through the screens, in AccountJobsTest). */
class ProfileJobsTest : AppTestBase() {

    private fun openProfile(): MainActivity {
        signIn()
        val activity = launchMainActivity()
        activity.openDrawer()
        tap(activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).getHeaderView(0))
        // The profile counts as open only when three things hold at once: the overview
        // destination, its loaded email text and a shut drawer.
        await { activity.nav().currentDestination?.id == R.id.profileOverviewFragment && visibleTexts(activity).contains("sam@example.com") && activity.drawerShut() }
        return activity
    }

    /**
     * Reads one field of the stored user as text, giving null both when the field is absent and
     * when it holds JSON null, so a removed photo reads the same either way.
     */
    private fun user(field: String) = store.userJson(userId).get(field)?.takeUnless { it.isJsonNull }?.asString

    @Test
    fun j45SeeMyProfile() {
        val texts = visibleTexts(openProfile())
        // The initials of the seeded name are expected beside the full name.
        assertTrue(texts.toString(), texts.containsAll(listOf("Sam Owner", "SO", "sam@example.com", PHONE, "Verified")))
    }

    @Test
    fun j46ChangeMyName() {
        val activity = openProfile()
        activity.tap(R.id.fullNameLayout)
        await { activity.nav().currentDestination?.id == R.id.profileNameUpdateFragment }
        activity.type(R.id.nameEditText, "Samuel Owen")
        activity.press(R.id.updateButton)
        await { activity.nav().currentDestination?.id == R.id.profileOverviewFragment && visibleTexts(activity).contains("Samuel Owen") }
        // The single typed name is stored split at the space into a first and a last name.
        assertEquals("Samuel" to "Owen", user("firstName") to user("lastName"))
        assertEquals(R.id.profileOverviewFragment, activity.nav().currentDestination?.id)
    }

    @Test
    fun j47ChangeMyEmail() {
        val activity = openProfile()
        activity.tap(R.id.emailLayout)
        await { activity.nav().currentDestination?.id == R.id.profileEmailUpdateFragment }
        activity.type(R.id.emailEditText, "samuel@example.com")
        activity.press(R.id.updateButton)
        await { activity.nav().currentDestination?.id == R.id.profileOverviewFragment && visibleTexts(activity).contains("samuel@example.com") }
        assertEquals("samuel@example.com", user("email"))
        // A changed email loses its verified state, so the overview now marks it unverified.
        assertTrue(visibleTexts(activity).contains("Unverified"))
    }

    @Test
    fun j48ChangeMyMobileNumberWithTheSmsCode() {
        val activity = openProfile()
        activity.tap(R.id.phoneNumberLayout)
        await { activity.nav().currentDestination?.id == R.id.profileMobileNumberUpdateFragment }
        // The number screen starts with the country code filled in, so only the national digits
        // are typed.
        assertTrue(visibleTexts(activity).contains("+44"))
        activity.type(R.id.phoneNumberEditText, "7911 123456")
        activity.press(R.id.updateButton)
        await { activity.nav().currentDestination?.id == R.id.profileMobileNumberDigitCodeFragment }
        // The SMS code is taken from what the store last sent to the number in its full
        // international form, which the spaced national digits typed above must become.
        activity.type(R.id.codeDigitLayout, store.lastCode("+447911123456"))
        activity.press(R.id.continueButton)
        await { visibleTexts(activity).contains("+447911123456") }
        assertEquals("+447911123456", user("phoneNumber"))
        assertEquals(R.id.profileOverviewFragment, activity.nav().currentDestination?.id)
    }

    @Test
    fun aWrongOldPasswordIsRefused() {
        // The verify screen does not check the old password: it still moves on to the update
        // screen, and the refusal comes only once the new password is sent.
        val activity = changePassword("Wrong123!")
        await { visibleTexts(activity).any { it.startsWith("Error updating") } }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).any { it.startsWith("Error updating") })
        // A refused change keeps the user on the new-password screen.
        assertEquals(R.id.profilePasswordUpdateFragment, activity.nav().currentDestination?.id)
        signIn(PHONE, PASSWORD)
    }

    /**
     * Walks both password screens and presses update, leaving the caller to await the outcome,
     * whether an error or a return to the overview.
     */
    private fun changePassword(old: String): MainActivity {
        val activity = openProfile()
        activity.tap(R.id.passwordLayout)
        await { activity.nav().currentDestination?.id == R.id.profilePasswordVerifyFragment }
        activity.type(R.id.passwordEditText, old)
        activity.press(R.id.continueButton)
        await { activity.nav().currentDestination?.id == R.id.profilePasswordUpdateFragment }
        activity.type(R.id.passwordEditText, "NewSecret456!")
        activity.press(R.id.updateButton)
        return activity
    }

    @Test
    fun j50ChangeThenDeleteMyPhoto() {
        startWorkManager() // the upload worker waits for a validated network
        val app = RuntimeEnvironment.getApplication()
        // Registers a camera activity for the capture intent, so the app finds an app to take the
        // photo.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } })
        bluetoothOn()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openProfile()
        allowAskedPermissions() // what the home screen asked as the app started

        activity.tap(R.id.changeProfilePictureTextView)
        activity.tap(R.id.takePhotoButton)
        allowAskedPermissions()
        var camera: ShadowActivity.IntentForResult? = null
        // Started activities are drained in order until the capture intent appears; any started
        // before it are skipped and dropped from the queue, and the match is kept in camera.
        await { generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }?.also { camera = it } != null }
        // The camera app writes its photo where the app asks.
        app.contentResolver.openOutputStream(camera!!.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { picture(it) }
        // Reports success with no data, as a camera that wrote to the app's EXTRA_OUTPUT file
        // does, so the app reads the picture from that file.
        shadowOf(activity).receiveResult(camera!!.intent, Activity.RESULT_OK, null)
        crop(activity)
        // The icon URL appears in the store only after the upload worker, which needs the work
        // manager started above, has sent the picture.
        await { user("iconUrl") != null }
        val taken = user("iconUrl")
        assertTrue(store.userJson(userId).toString(), taken != null)

        // A second picture in the cache stands in for the gallery's choice and is handed back as a
        // file URI.
        val picture = File(app.cacheDir, "gallery.png").apply { outputStream().use { picture(it) } }
        activity.tap(R.id.changeProfilePictureTextView)
        activity.tap(R.id.photoLibraryButton)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        crop(activity)
        // A URL different from the first shows that the second upload replaced the first one.
        await { user("iconUrl") != taken }
        assertTrue(store.userJson(userId).toString(), user("iconUrl") != null)

        activity.tap(R.id.changeProfilePictureTextView)
        activity.tap(R.id.removePhotoButton)
        // Removal must both clear the stored icon and show its snackbar before the test reads the
        // field.
        await { user("iconUrl") == null && visibleTexts(activity).contains("Snackbar message profile photo removed") }
        assertEquals(null, user("iconUrl"))
    }

    /**
     * Writes a blank 400 × 300 bitmap as PNG; the quality of 100 is ignored for that lossless
     * format.
     */
    private fun picture(out: java.io.OutputStream) = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)

    /** The crop screen the app starts, run to its result, which goes back to the app. */
    private fun crop(activity: MainActivity) {
        val crop = shadowOf(activity).nextStartedActivityForResult
        // Robolectric only records an activity start, so the real crop activity is built here from
        // the app's intent and run through setup to produce its result.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        // The cropper's result code and intent go back to the app as if the crop screen had
        // finished.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }
}
