/*
 * Context helpers that read an integer resource as a Long, check the background location grant,
 * and show a yes/no recalibration dialog. The dialog's positive button passes through a private
 * function that only calls the caller's callback. The negative button calls a function that does
 * nothing, so cancelling just closes the dialog.
 */
package solvomex.core.framework.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.IntegerRes
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import fennezo.solvomex.R

/**
 * Get integer resource as Long.
 */
fun Context.getIntegerResource(
    @IntegerRes resId: Int,
): Long = applicationContext.resources.getInteger(resId).toLong()

/**
 * Below Android Q this is always false, whatever has been granted, because
 * ACCESS_BACKGROUND_LOCATION only exists from API 29.
 */
fun Context.hasBackgroundLocationPermission(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

fun Context.showRecalibrationDialog(
    onPositiveClick: () -> Unit,
) {
    val dialogBuilder = AlertDialogBuilder(this)
    dialogBuilder.setTitle(getString(R.string.recalibration_confirmation_dialog_title))
    dialogBuilder.setMessage(getString(R.string.recalibration_confirmation_dialog_message))
    dialogBuilder.setPositiveButton(
        getString(R.string.yes),
    ) { _, _ -> onRecalibrationConfirmed(onPositiveClick) }
    dialogBuilder.setNegativeButton(
        getString(R.string.recalibration_confirmation_dialog_negative),
    ) { _, _ -> onRecalibrationCancelled() }
    dialogBuilder.create().show()
}

private fun onRecalibrationConfirmed(onPositiveClick: () -> Unit) = onPositiveClick()

private fun onRecalibrationCancelled() {}
