/*
 * Shows a bottom sheet dialog that opens fully expanded and dismisses its fragment once the sheet
 * is dragged away, and gives subclasses helpers for runtime permissions and snackbars.
 * onCreateDialog builds the dialog through the superclass and attaches a show listener, and
 * onDialogShow then configures the sheet's BottomSheetBehavior. requestPermissions asks for all
 * permissions in one Dexter request, reports each denial through onPermissionDenied, and runs its
 * callback only when nothing is denied. viewCache is emptied in onDestroyView so that it never
 * outlives the view hierarchy.
 */
package solvomex.core.framework.views.dialogs

import android.annotation.TargetApi
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import analytics.Analytics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import fennezo.solvomex.R
import org.koin.android.ext.android.inject
import solvomex.features.MainActivity

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Koin resolves this lazily on first access, and analytics below returns the same instance.
     */
    protected val service by inject<Analytics>()

    protected val analytics: Analytics get() = service

    /**
     * Maps a view id to its view, and clearViewCache empties it when the view is destroyed.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Runs from the show listener, once the dialog's content holds the design_bottom_sheet
     * container, because BottomSheetBehavior.from needs that view to carry a behavior.
     */
    private fun onDialogShow(dialog: Dialog, fragment: BaseBottomSheetDialogFragment, di: DialogInterface) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // expanded state
        behavior.state = 3

        // After the sheet has been expanded, a downward drag goes straight to hidden and skips the
        // collapsed peek state.
        behavior.skipCollapsed = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // hidden state
                if (newState == 5) {
                    // Dismisses through the fragment rather than the dialog, so the fragment is
                    // removed together with its dialog.
                    fragment.dismiss()
                }
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The listener is attached before the dialog is returned, so it is in place by the time
        // the framework shows the dialog.
        dialog.setOnShowListener { di -> onDialogShow(dialog, this, di) }

        return dialog
    }

    /**
     * Both listeners in the composite get every callback: the inner one handles rationale and
     * success, and the snackbar listener shows deniedMessageRes with a settings button when any
     * permission is denied.
     */
    open fun requestPermissions(requiredPermissions: List<String>, snackBarContainer: View, @StringRes rationaleMessageRes: Int, @StringRes deniedMessageRes: Int, onSuccess: () -> Unit) {
        Dexter.withActivity(this.requireActivity())
                .withPermissions(requiredPermissions)
                .withListener(object : CompositeMultiplePermissionsListener(
                        object : MultiplePermissionsListener {
                            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                                // Example: two permissions with one denied gives one
                                // onPermissionDenied call and no onSuccess.
                                for (denied in report.deniedPermissionResponses) {
                                    onPermissionDenied(denied.permissionName, denied.isPermanentlyDenied)
                                }

                                // An empty denied list means every requested permission was
                                // granted.
                                if (report.deniedPermissionResponses.size == 0) {
                                    onSuccess.invoke()
                                    return
                                }
                            }

                            override fun onPermissionRationaleShouldBeShown(requests: MutableList<PermissionRequest>?, token: PermissionToken?) {
                                showSnackbar(snackBarContainer, rationaleMessageRes)

                                // We will keep on requesting it
                                token?.continuePermissionRequest()
                            }
                        }, SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(snackBarContainer, deniedMessageRes)
                    .withOpenSettingsButton(R.string.permission_rationale_settings_button_text).build()
                ) {}).check()
    }

    /**
     * Called once for each denied permission, with whether it was denied permanently.
     */
    fun onPermissionDenied(permission: String, isPermanent: Boolean) {

    }

    /**
     * The safe cast means nothing is shown when the host activity is not a MainActivity.
     */
    fun showMessage(message: String) {
        (requireActivity() as? MainActivity)?.showErrorSnackbar(message)
    }

    /**
     * getString requires the fragment to be attached, and the snackbar uses snackBarContainer to
     * find its parent.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun showSnackbar(snackBarContainer: View, @StringRes messageRes: Int) {
        Snackbar
                .make(snackBarContainer, getString(messageRes), Snackbar.LENGTH_LONG)
                .show()
    }

    /**
     * The cache is cleared after super, so a recreated view never gets views from the old
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
