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

/** The view the user sees under [id]: in the open dialogs first (newest first), else in the activity. */
fun Activity.view(id: Int): View = ShadowDialog.getShownDialogs().filter { it.isShowing }.asReversed()
    .firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) } ?: findViewById(id)

fun Activity.tap(id: Int) = tap(view(id))

/** Taps [view] as a user does: a finger on its centre, once it shows. */
fun tap(view: View) = touch(view)

/**
 * The user's finger touches [view]'s centre through the window that draws it (the open dialog's or the
 * activity's), and whatever the window shows there takes the touch. A view with no size, or whose centre
 * lies outside the window or is cut off by its parents, can't be touched.
 */
fun touch(view: View) {
    await { view.isShown && view.width > 0 && view.height > 0 } // a screen or sheet that has just opened is laid out first
    drawFrame() // the finger lands on what the display shows now
    check(view.isShown && view.width > 0 && view.height > 0) { "$view is not on screen or has no size" }
    val (x, y) = centre(view)
    val root = view.rootView
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    check(dialog == null || root == dialog) { "a dialog covers $view" }
    check(reachable(view)) { "$view's centre ($x, $y) lies outside the window (${root.width} x ${root.height}) or its parents' bounds" }
    val downTime = android.os.SystemClock.uptimeMillis()
    listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { action ->
        val event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    drawFrame()
}

private fun centre(view: View) = IntArray(2).also(view::getLocationInWindow).let { at -> at[0] + view.width / 2f to at[1] + view.height / 2f }

/** [view] shows, and its centre lies inside the window and inside what its parents show of it. */
fun reachable(view: View): Boolean {
    val (x, y) = centre(view)
    val shown = android.graphics.Rect()
    return view.isShown && view.getGlobalVisibleRect(shown) && shown.contains(x.toInt(), y.toInt()) && x < view.rootView.width && y < view.rootView.height
}

/** The user taps the field [id] and types [text] into it. */
fun Activity.type(id: Int, text: String) = (view(id) as EditText).also { touch(it) }.setText(text)

/** Taps an AnimationButton once it is shown and takes touches (its button layout, which holds its label, takes them). */
fun Activity.press(id: Int) {
    val button = { view(id).findViewById<View>(R.id.buttonLayout) }
    await { button().isShown && button().isClickable }
    check(button().isClickable) { "${resources.getResourceEntryName(id)} never took clicks; on screen: ${texts(window.decorView)}" }
    touch(view(id))
}

/** Taps the shown row or button that holds [text] (in the open dialog first), as a user picks from a list. */
fun Activity.tapText(text: String) = touch(scrollTo(text))

/**
 * The view that shows [text] (in the open dialog first). Where it lies below the window's edge, the user first drags
 * the screen up (a list or sheet scrolls) until it shows.
 */
fun Activity.scrollTo(text: String): View {
    val label = {
        listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, window.decorView)
            .firstNotNullOfOrNull { root -> find(root) { v -> v is android.widget.TextView && v.isShown && v.text.toString() == text } }
            ?: error("No \"$text\" on screen: ${texts(window.decorView)}")
    }
    repeat(8) {
        val root = label().rootView
        // From the window's bottom edge, where a sheet peeks, up to its upper third
        if (!reachable(label()) && centre(label()).second > root.height / 2) drag(root, root.width / 2f, root.height - 8f, root.height * 0.3f)
    }
    return label()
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

/** Lets the app run, its clock and the display included (screens wait on delayed posts), until [done] holds (20 s at most). */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    val holds = { runCatching(done).getOrDefault(false) }
    do {
        drawWindows()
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

/** The user's finger drags on [target] from ([x], [from]) to ([toX], [to]), a frame apart, and lets go. */
fun Activity.drag(target: View, x: Float, from: Float, to: Float, toX: Float = x) {
    val downTime = android.os.SystemClock.uptimeMillis()
    fun touch(action: Int, part: Float) {
        val event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action,
            x + (toX - x) * part, from + (to - from) * part, 0)
        target.dispatchTouchEvent(event)
        event.recycle()
        drawFrame()
    }
    touch(android.view.MotionEvent.ACTION_DOWN, 0f)
    (1..10).forEach { touch(android.view.MotionEvent.ACTION_MOVE, it / 10f) }
    touch(android.view.MotionEvent.ACTION_UP, 1f)
    repeat(30) { drawFrame() } // what moves settles
}

/**
 * The display draws the windows once and 16 ms pass, as on a phone each frame. Robolectric draws
 * nothing by itself, and a MotionLayout moves (and tells its listener) only as it is drawn.
 */
fun drawFrame() {
    drawWindows()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
}

/** Draws each window the app shows (the activity's, dialogs', sheets'), as the display does: what slides or scrolls moves as it is drawn. */
private fun drawWindows() = android.view.WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.width > 0 }.forEach { root ->
    android.graphics.Picture().apply { root.draw(beginRecording(root.width, root.height)); endRecording() }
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
    await { (nav().currentDestination?.parent?.id == item || nav().currentDestination?.id == item) && drawerShut() }
}

/** The drawer has slid out of sight (after an item or the header is tapped, it slides away as it is drawn). */
fun Activity.drawerShut() = !findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer).isDrawerVisible(androidx.core.view.GravityCompat.START)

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
