/*
 * Shows an edit screen for a pin pad lock's notes, prefilled from the fragment arguments, and
 * forwards edits and submission to a Koin-injected view model. The base fragment works through the
 * overridden views, stateFlow and callbacks, and typed text is trimmed before validation.
 * Submitting puts the button into loading. Either a Saved state or a failure re-enables it. On
 * Saved the fragment logs an analytics event, shows a success snackbar and goes back. The binding
 * exists only between onCreateView and onDestroyView.
 */
package solvomex.features.settings.manage.locks.details.pinpad

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.result.FeatureFailure as Failure
import app.binding.ManageLockNotesUpdateBinding
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.MainActivity
import solvomex.features.settings.manage.base.BaseManageEditTextFragment

class ManagePinPadLocksLockNotesUpdateFragment : BaseManageEditTextFragment() {
    private val viewModel: ManagePinPadLockLockNotesUpdateViewModel by viewModel()
    private var _binding: ManageLockNotesUpdateBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.state, ::onLockNotesStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun initViews() {
        super.initViews()
        showNotesHeader()
        prefillNotes()
    }

    private fun showNotesHeader() {
        // The flag-taking Html.fromHtml overload exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.headerLabel.text = Html.fromHtml(
                getString(R.string.lock_registration_lock_notes_header), Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            binding.headerLabel.text = Html.fromHtml(getString(R.string.lock_registration_lock_notes_header))
        }
    }

    private fun prefillNotes() {
        // Clearing and then appending leaves the cursor after the prefilled text, and a missing
        // argument leaves the field empty.
        editText.setText("")
        editText.append(arguments?.getString(ARG_LOCK_NOTES, "") ?: "")
    }

    private fun onLockNotesStateChanged(state: ManagePinPadLockLockNotesUpdateViewModel.UpdateState?) {
        updateButton.enableButton()
        // A null state throws here.
        when (state!!) {
            is ManagePinPadLockLockNotesUpdateViewModel.UpdateState.Saved -> {
                Analytics.logEvent(requireContext(), "pinpad_doornotes_updated")
                (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_notes_updated))
                handleBackPress()
            }
        }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Re-enables the button so the user can retry after a failed save.
        updateButton.enableButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ManageLockNotesUpdateBinding.inflate(inflater)
        return binding.root
    }

    override val updateButton: AnimationButton get() = binding.continueButton

    override val backButton: View get() = binding.back

    override val editText: EditText get() = binding.notesEditText

    override val stateFlow get() = viewModel.validation

    /**
     * Surrounding whitespace is dropped, so "  ab " is checked as "ab".
     */
    override fun onDoorNameChanged(input: String) = viewModel.validateNotes(input.trim())

    override fun submitUpdate() {
        updateButton.startLoading()
        // Both arguments are required, and a missing lock id or unlock notes throws a
        // NullPointerException before anything is sent.
        viewModel.updateNotes(arguments?.getString(ARG_LOCK_ID)!!,
            arguments?.getString(ARG_UNLOCK_NOTES)!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view is not kept while the fragment instance lives
        // on.
        _binding = null
    }

    companion object {
        const val ARG_LOCK_ID = "arg_lock_id"
        const val ARG_LOCK_NOTES = "arg_lock_notes"
        const val ARG_UNLOCK_NOTES = "arg_unlock_notes"
    }
}
