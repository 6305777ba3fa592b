package solvomex.features

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.Navigation
import fennezo.solvomex.R
import org.robolectric.shadows.ShadowDialog
import solvomex.jobs.touch

/** Small driving helpers shared by the job tests. */
fun Activity.nav(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)

/** The view with this id in the activity's window or, failing that, in an open dialog (newest first). */
fun <T : View> Activity.view(id: Int): T? = window.decorView.findViewById<T>(id)
    ?: ShadowDialog.getShownDialogs().asReversed().firstNotNullOfOrNull { it.window?.decorView?.findViewById<T>(id) }

/** Touches the view with this id (an AnimationButton only once its button takes touches). */
fun Activity.tap(id: Int) {
    val view = view<View>(id)!!.also { check(it.isShown) { "$it is not on screen" } }
    view.findViewById<View>(R.id.buttonLayout)?.also { check(it.isClickable) { "button is disabled" } }
    touch(view)
}

fun Activity.shows(id: Int) = view<View>(id)?.isShown == true

fun Activity.type(id: Int, text: String) = view<TextView>(id)!!.also { touch(it) }.setText(text)

/** Presses a button of the open alert dialog. */
fun pressDialog(which: Int = DialogInterface.BUTTON_POSITIVE) =
    ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }.getButton(which).let(::touch)
