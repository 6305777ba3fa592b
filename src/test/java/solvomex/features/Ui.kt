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

/** Small driving helpers shared by the job tests. */
fun Activity.nav(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)

/** Clicks the shown view with this id (an AnimationButton through its inner button). */
fun Activity.tap(id: Int) {
    val view = window.decorView.findViewById<View>(id)
    (view.findViewById<View>(R.id.buttonLayout) ?: view).performClick()
}

fun Activity.type(id: Int, text: String) = window.decorView.findViewById<TextView>(id).setText(text)

/** Presses a button of the open alert dialog. */
fun pressDialog(which: Int = DialogInterface.BUTTON_POSITIVE) =
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
