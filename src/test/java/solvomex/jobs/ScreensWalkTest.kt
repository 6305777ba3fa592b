package solvomex.jobs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import fennezo.solvomex.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import solvomex.AppTestBase
import solvomex.features.MainActivity

/**
 * The screens within three touches of the start, on a phone of 360 × 740 dp: signed out, the number and password
 * screens, then home, its lock status sheet, its deliveries sheet, the drawer, each of its screens and a row or button
 * of three of them, the profile and its name, and the door's page. On each, every control and text that
 * shows must have a size, lie in the window (or in what scrolls or slides into it), be drawn apart from what lies
 * around it and take a finger on its centre. Each screen's views and places are printed, and its picture is
 * written to target/walk/.
 */
@Config(qualifiers = "w360dp-h740dp")
class ScreensWalkTest : AppTestBase() {

    private val faults = mutableListOf<String>()
    private var shot = 0

    @org.junit.Before
    fun inTheUk() = java.util.Locale.setDefault(java.util.Locale.UK) // the number screen takes the country from the locale

    @Test
    fun screensWithinThreeTouchesOfTheStartShowTheirControls() {
        val activity = launchMainActivity()
        await { activity.nav().currentDestination?.id == R.id.splashFragment }
        look(activity, "number prompt")
        activity.tap(R.id.numberPrompt)
        await { activity.nav().currentDestination?.id == R.id.splashMobileNumberFragment }
        look(activity, "number")
        activity.type(R.id.phoneNumberEditText, PHONE.removePrefix("+44"))
        activity.press(R.id.continueButton)
        await { activity.nav().currentDestination?.id == R.id.loginPasswordFragment }
        look(activity, "password")
        activity.type(R.id.passwordEditText, PASSWORD)
        activity.press(R.id.continueButton)
        await { "Maple House" in visibleTexts(activity) && activity.nav().currentDestination?.id == R.id.nav_home }
        settle()
        look(activity, "home")

        activity.tap(R.id.batteryIcon)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        look(activity, "lock status")
        activity.tap(R.id.close)
        await { ShadowDialog.getLatestDialog()?.isShowing != true }

        activity.scrollTo("Learn more") // the deliveries sheet, dragged up from the window's edge
        look(activity, "deliveries")
        activity.tap(R.id.closeButton)
        settle()

        val menu = (activity.findViewById<View>(R.id.nav_view) as NavigationView).menu
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.forEach { item ->
            activity.openDrawer()
            look(activity, "drawer")
            activity.tapText(item.title.toString())
            await { activity.drawerShut() }
            settle()
            look(activity, item.title.toString())
            third[item.itemId]?.let { row ->
                activity.tapText(row)
                settle()
                look(activity, "${item.title}, $row")
            }
            leave(activity)
        }
        activity.openDrawer()
        tap((activity.findViewById<View>(R.id.nav_view) as NavigationView).getHeaderView(0))
        await { activity.drawerShut() && activity.nav().currentDestination?.id != R.id.nav_home }
        settle()
        look(activity, "profile")
        activity.tapText("Sam Owner")
        settle()
        look(activity, "profile, name")
        leave(activity)
        activity.showDoorPage()
        look(activity, "door")

        assertEquals("", faults.joinToString("\n"))
    }

    /** What the user taps third on a drawer screen: a row or button it lists. */
    private val third = mapOf(R.id.manage_locks_flow_navigation to "Front door", R.id.manage_hubs_flow_navigation to "Install hub",
        R.id.help_flow_navigation to "Bluetooth scanner")

    /** Back to home, as the user goes: the back key until home shows (an item that opens another app leaves home as it is). */
    private fun leave(activity: MainActivity) {
        repeat(4) { if (activity.nav().currentDestination?.id != R.id.nav_home || ShadowDialog.getLatestDialog()?.isShowing == true) activity.onBackPressed().also { settle() } }
    }

    /** What a screen that has just opened loads and lays out comes in (half a second of the app's time, drawn each frame). */
    private fun settle() = repeat(30) { drawFrame() }

    /** Prints the shown views of the top window with their places, writes its picture, and keeps each fault found. */
    private fun look(activity: Activity, screen: String) {
        val root = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView ?: activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val file = File("target/walk/%02d-%s.png".format(++shot, screen.replace(Regex("\\W+"), "-"))).apply { parentFile.mkdirs() }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $screen (${root.width} x ${root.height}): $file")
        val drawn = shownViews(root)
        drawn.filter(::isControl).forEach { view ->
            val place = IntArray(2).also(view::getLocationInWindow)
            println("  ${name(view)} ${view.javaClass.simpleName} at ${place[0]},${place[1]} ${view.width} x ${view.height}")
            faultOf(view, root, drawn, picture)?.let { faults += "$screen: ${name(view)} $it" }
        }
    }

    private fun faultOf(view: View, root: View, drawn: List<View>, picture: Bitmap): String? {
        if (view.width == 0 || view.height == 0) return "is 0 px"
        val seen = Rect()
        val slides = ancestors(view).any { it.canScrollVertically(1) || it.canScrollVertically(-1) || it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) || slidesIn(it) }
        if (!view.getGlobalVisibleRect(seen) || seen.isEmpty) return if (slides) null else "is off the screen"
        val x = seen.centerX()
        val y = seen.centerY()
        if (!slides && (seen.width() < view.width / 2 || seen.height() < view.height / 2)) return "is mostly off the screen ($seen)"
        if (view.isClickable && view.isEnabled) {
            val target = touched(root, x, y)
            if (target != null && target != view && view !in ancestors(target) && target !in ancestors(view)) return "is under ${name(target)} for a finger"
        }
        val over = drawn.drop(drawn.indexOf(view) + 1)
            .firstOrNull { it !in ancestors(view) && view !in ancestors(it) && draws(it) && it.globalRect().contains(x, y) }
        if (over != null) return "is covered by ${name(over)}"
        if (view is ViewGroup && drawn.none { it != view && view in ancestors(it) && draws(it) }) return null // an empty container the code fills
        val area = Rect(seen).apply { inset(-2, -2) }
        if (!area.intersect(0, 0, picture.width, picture.height)) return null
        val colours = HashSet<Int>()
        for (px in area.left until area.right) for (py in area.top until area.bottom) if (colours.add(picture.getPixel(px, py)) && colours.size > 1) return null
        return "is drawn in one colour with what lies around it"
    }

    /** The view a finger at (x, y) reaches: the topmost shown view there that takes touches, as the window dispatches. */
    private fun touched(view: View, x: Int, y: Int): View? {
        if (!view.isShown || !view.globalRect().contains(x, y)) return null
        if (view is ViewGroup) (view.childCount - 1 downTo 0).forEach { i -> touched(view.getChildAt(i), x, y)?.let { return it } }
        return view.takeIf { it.isClickable || it.isLongClickable || it is EditText }
    }

    private fun isControl(view: View) = view.isClickable && view.isEnabled && view !is ViewGroup || view is EditText ||
        view is TextView && view.text.isNotBlank() || view.isClickable && view.isEnabled && view.id != View.NO_ID && view.javaClass != androidx.constraintlayout.widget.ConstraintLayout::class.java

    /** What draws something that hides what lies below it: a background, a picture or a text. */
    private fun draws(view: View) = view.alpha > 0f && (
        view.background?.let { it !is ColorDrawable || it.alpha > 0 && android.graphics.Color.alpha(it.color) > 0 } == true ||
            view is ImageView && view.drawable != null || view is TextView && view.text.isNotBlank())

    private fun slidesIn(view: View) = behavior(view) is BottomSheetBehavior<*> ||
        view is androidx.drawerlayout.widget.DrawerLayout || view is androidx.viewpager.widget.ViewPager

    /**
     * The views the user sees, in the order they are drawn (a later one over an earlier): not those faded out, a pager's
     * pages other than the one it shows, nor what an open drawer covers.
     */
    private fun shownViews(view: View): List<View> = if (!view.isShown || view.alpha == 0f) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> drawingOrder(group).filter { shows(group, it) }.flatMap(::shownViews) } ?: emptyList())

    private fun drawingOrder(group: ViewGroup) = (0 until group.childCount)
        .map { group.getChildAt(runCatching { group.getChildDrawingOrder(it) }.getOrDefault(it)) }.sortedBy { it.z }

    private fun shows(group: ViewGroup, child: View) = when {
        group is androidx.viewpager.widget.ViewPager || group is solvomex.core.framework.views.verticalviewpager.BaseVerticalViewPager -> child.left == group.scrollX
        group is androidx.drawerlayout.widget.DrawerLayout -> group.isDrawerOpen(androidx.core.view.GravityCompat.START) ==
            ((child.layoutParams as androidx.drawerlayout.widget.DrawerLayout.LayoutParams).gravity != 0)
        group is androidx.coordinatorlayout.widget.CoordinatorLayout -> (0 until group.childCount).map(group::getChildAt)
            .lastOrNull { (behavior(it) as? BottomSheetBehavior<*>)?.state == BottomSheetBehavior.STATE_EXPANDED }
            .let { sheet -> sheet == null || group.indexOfChild(child) >= group.indexOfChild(sheet) } // an open sheet covers what lies below it
        else -> true
    }

    private fun behavior(view: View) = (view.layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.behavior

    private fun ancestors(view: View) = generateSequence(view.parent as? View) { it.parent as? View }.toList()

    private fun View.globalRect() = Rect().also { getGlobalVisibleRect(it) }

    private fun name(view: View) = (if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null)
        ?: (view as? TextView)?.text?.let { "\"$it\"" } ?: view.javaClass.simpleName
}
