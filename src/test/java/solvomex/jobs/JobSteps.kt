package solvomex.jobs

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import androidx.navigation.Navigation
import fennezo.solvomex.R
import org.robolectric.shadows.ShadowDialog

/** Steps the job tests share: the activity's NavController, and a user's taps and typing. */
fun Activity.nav(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)

/** The view the user sees under [id]: in the open dialog first, else in the activity. */
fun Activity.view(id: Int): View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)
    ?.takeIf { it.isShown } ?: findViewById(id)

fun Activity.tap(id: Int) = tap(view(id))

/** Taps [view] as a user does: only once it shows. */
fun tap(view: View) {
    check(view.isShown) { "$view is not on screen" }
    view.performClick()
}

fun Activity.type(id: Int, text: String) = (view(id) as EditText).also { check(it.isShown) { "$it is not on screen" } }.setText(text)

/** Taps an AnimationButton once it is shown and takes clicks (its inner button layout takes them). */
fun Activity.press(id: Int) {
    val button = { view(id).findViewById<View>(R.id.buttonLayout) }
    await { button().isShown && button().isClickable }
    check(button().isClickable) { "${resources.getResourceEntryName(id)} never took clicks; on screen: ${texts(window.decorView)}" }
    button().performClick()
}

/** Taps the shown row or button that holds [text] (in the open dialog first), as a user picks from a list. */
fun Activity.tapText(text: String) {
    val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, window.decorView)
    val label = roots.firstNotNullOfOrNull { find(it) { v -> v is android.widget.TextView && v.isShown && v.text.toString() == text } }
        ?: error("No \"$text\" on screen: ${texts(window.decorView)}")
    var target: View = label
    while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
    check(target.performClick())
}

private fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is android.widget.TextView -> listOf(view.text.toString())
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

private fun find(view: View, match: (View) -> Boolean): View? = when {
    match(view) -> view
    view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
    else -> null
}

/** Lets the app run, its clock included (screens wait on delayed posts), until [done] holds (20 s at most). */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    val holds = { runCatching(done).getOrDefault(false) }
    do {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        if (holds()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}

/** The screen the NavHost shows now. */
fun androidx.fragment.app.FragmentActivity.screen(): androidx.fragment.app.Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

/** Hands the shown scanner screen what its camera would read from a barcode. */
fun androidx.fragment.app.FragmentActivity.scan(text: String) =
    (screen() as me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler)
        .handleResult(com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE))

/** The phone's Bluetooth is on and the app may scan and connect (the installation and scanner screens need both). */
fun bluetoothOn() {
    org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT,
        android.Manifest.permission.CAMERA)
}

/** Answers the permission request the shown screen made through Dexter: its activity starts and finds them granted. */
fun allowAskedPermissions() {
    val started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    var asked: android.content.Intent? = null
    await {
        generateSequence { started.nextStartedActivity }.lastOrNull { it.component?.className == com.karumi.dexter.DexterActivity::class.java.name }
            ?.also { asked = it } != null
    }
    org.robolectric.Robolectric.buildActivity(com.karumi.dexter.DexterActivity::class.java, asked).setup()
}

/**
 * The user's finger drags the lock control's button [buttonId] to the end of its track and lets go:
 * touch events to the window (through the home pager), a frame apart. Lock (and latch) rest above the track's middle and go
 * to its top; unlock rests below it and goes to its bottom.
 */
fun Activity.swipe(buttonId: Int) {
    val control = findViewById<View>(R.id.lockOperationView)
    val button = findViewById<View>(buttonId)
    await { button.isShown && button.height > 0 }
    val controlAt = IntArray(2).also(control::getLocationInWindow)
    val buttonAt = IntArray(2).also(button::getLocationInWindow)
    val x = buttonAt[0] + button.width / 2f
    val from = buttonAt[1] + button.height / 2f
    val top = controlAt[1].toFloat()
    val to = if (from < top + control.height / 2f) top else top + control.height - 1f // the finger runs to the track's end
    drag(window.decorView, x, from, to)
}

/** The user drags home up, beside the lock control, to the door's page below the lock (its activity and keyholders). */
fun Activity.showDoorPage() {
    val pager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.verticalViewPager)
    drag(pager, pager.width / 8f, pager.height * 0.75f, pager.height * 0.25f)
    await { pager.currentItem == 1 }
    check(pager.currentItem == 1) { "home stays on the lock's page" }
}

/** The user's finger drags on [target] from ([x], [from]) to ([x], [to]), a frame apart, and lets go. */
fun Activity.drag(target: View, x: Float, from: Float, to: Float) {
    val downTime = android.os.SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float) {
        val event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
        target.dispatchTouchEvent(event)
        event.recycle()
        drawFrame()
    }
    touch(android.view.MotionEvent.ACTION_DOWN, from)
    (1..10).forEach { touch(android.view.MotionEvent.ACTION_MOVE, from + (to - from) * it / 10) }
    touch(android.view.MotionEvent.ACTION_UP, to)
    repeat(30) { drawFrame() } // what moves settles
}

/**
 * The display draws the window once and 16 ms pass, as on a phone each frame. Robolectric draws
 * nothing by itself, and a MotionLayout moves (and tells its listener) only as it is drawn.
 */
fun Activity.drawFrame() {
    val root = window.decorView
    android.graphics.Picture().apply { root.draw(beginRecording(root.width, root.height)); endRecording() }
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
}

/** Opens the drawer with home's menu button, as a user does, and lets it slide in. */
fun Activity.openDrawer() {
    await { findViewById<View>(R.id.navigationDrawerButton)?.isShown == true }
    tap(R.id.navigationDrawerButton)
    val drawer = findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer)
    repeat(100) { if (!drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) drawFrame() } // it slides in as it is drawn
}

/** Opens the drawer and taps its [item], as a user goes to a drawer screen. */
fun Activity.openFromDrawer(item: Int) {
    val menu = (findViewById<View>(R.id.nav_view) as com.google.android.material.navigation.NavigationView).menu
    await { menu.findItem(item) != null }
    openDrawer()
    tapText(menu.findItem(item).title.toString())
    await { nav().currentDestination?.parent?.id == item || nav().currentDestination?.id == item }
}

/**
 * Home offers the lock newer firmware: the user taps the lock's name, which carries the upgrade badge, then
 * the offer's Upgrade, and on the upgrade screen, once the firmware's [notes] arrive, Upgrade (the button
 * starts out enabled; the release notes come from the backend after it).
 */
fun solvomex.AppTestBase.upgradeFromHomeOffer(activity: androidx.fragment.app.FragmentActivity, notes: String) {
    val name = { activity.view(R.id.lockNameTextView) as android.widget.TextView }
    await { name().isShown && name().compoundDrawables[2] != null }
    activity.tap(R.id.lockNameTextView)
    await { notes in visibleTexts(activity) }
    activity.tap(R.id.upgradeButton)
    val upgrade = { activity.findViewById<View>(R.id.upgradeButton) }
    await { activity.nav().currentDestination?.id == R.id.lockFirmwareUpgradeFragment && upgrade().isEnabled && visibleTexts(activity).any { it.contains(notes) } }
    tap(upgrade())
}
