package solvomex.features.settings.manage.locks.details.pinpad

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.MainActivity
import solvomex.features.settings.manage.base.BaseManageEditTextFragment
import app.password.ValidationResult
import app.failure.SingleEventLiveData

/**
 *    Lock unlock notes update fragment
 */
class ManagePinPadLocksUnlockNotesUpdateFragment : BaseManageEditTextFragment() {

  private val viewModel: ManagePinPadLockUnlockNotesUpdateViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    observe(viewModel.updateState, ::onUnlockNotesStateChanged)
    observe(viewModel.failure, ::onFailureOccurred)
  }

  override val stateFlow: SingleEventLiveData<ValidationResult> get() {
    return viewModel.validationResult
  }

  private fun onUnlockNotesStateChanged(state: ManagePinPadLockUnlockNotesUpdateViewModel.UpdateState?) {
    updateButton.enableButton()
    // Every state re-enables the button, so it never stays loading. Only Updated shows the
    // snackbar and leaves the screen. A null state throws.
    if (state!! is ManagePinPadLockUnlockNotesUpdateViewModel.UpdateState.Updated) {
      (activity as MainActivity?)?.apply {
        val text = getString(R.string.snackbar_message_notes_updated)
        showSuccessSnackbar(text)
      }
      handleBackPress()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    inflater.inflate(R.layout.fragment_manage_pin_pad_locks_unlock_notes_update, container, false)

  private fun showHeader() {
    // The two-argument Html.fromHtml exists only from API 24 (N). Older devices fall back to the
    // deprecated one-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      view?.findViewById<TextView>(R.id.headerText)!!.text = Html.fromHtml(
          getString(R.string.lock_registration_unlock_notes_header),
          Html.FROM_HTML_MODE_COMPACT
      )
    } else {
      @Suppress("DEPRECATION")
      view?.findViewById<TextView>(R.id.headerText)!!.text = Html.fromHtml(
          getString(R.string.lock_registration_unlock_notes_header)
      )
    }
  }

  private fun loadUnlockNotes() {
    editText?.apply {
      // Clearing and then appending leaves the cursor after the loaded notes. A missing argument
      // gives an empty field.
      setText("")
      append(arguments?.getString("arg_unlock_notes", "") ?: "")
    }
  }

  override val updateButton: AnimationButton get() {
    return view?.findViewById<AnimationButton>(R.id.continueButton)!!
  }

  override val backButton: View get() {
    return view?.findViewById<ImageButton>(R.id.back)!!
  }

  override val editText: EditText? get() {
    return view?.findViewById<TextInputEditText>(R.id.editText)
  }

  override fun onDoorNameChanged(input: String) {
    // Trimmed so leading and trailing whitespace is not validated as part of the notes.
    viewModel.validateNotes(input.trim())
  }

  override fun initViews() {
    super.initViews()
    showHeader()
    loadUnlockNotes()
  }

  override fun submitUpdate() {
    // Submitting only asks for confirmation. The update runs from the dialog's Confirm button.
    showConfirmationDialog()
  }

  override fun onFailureOccurred(failure: Failure) {
    super.onFailureOccurred(failure)
    // Re-enabled so the user can retry after a failed update.
    updateButton.enableButton()
  }

  private fun showConfirmationDialog() {
    val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
    dialogBuilder.setTitle(getString(R.string.unlock_confirmation_title))
    dialogBuilder.setPositiveButton(getString(R.string.confirm)) { dialog, which -> saveNotes(dialog, which) }
    dialogBuilder.setNegativeButton(getString(R.string.edit)) { dialog, which -> onEditClicked(dialog, which) }
    val alertDialog: AlertDialog = dialogBuilder.create()
    alertDialog.show()
  }

  private fun saveNotes(dialog: DialogInterface, which: Int) {
    // Loading stops when either the state observer or the failure handler re-enables the button.
    updateButton.startLoading()

    // Both arguments are required. A missing key throws here.
    val serial = arguments?.getString("arg_lock_id")!!
    val lockNotes = arguments?.getString("arg_lock_notes")!!
    viewModel.updateNotes(serial, lockNotes)
  }

  private fun onEditClicked(dialog: DialogInterface, which: Int) {
    // The dialog closes on Edit and the keyboard reopens so the user can keep typing.
    showKeyboard()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {}

}
