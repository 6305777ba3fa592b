/*
 * Collects lock unlock notes as one step of the pin pad lock registration flow. Each edit to the
 * notes field goes to a view model shared with other screens, and its validation state enables or
 * disables the continue button. Continue opens a confirmation dialog. Confirm hides the keyboard
 * and navigates on after a delay, while Edit keeps the user here with the keyboard reopened. The
 * binding exists only between onCreateView and onDestroyView, and every view access goes through
 * getBinding.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.findNavController
import app.binding.PinPadLockRegistrationUnlockNotesBinding
import app.password.ValidationResult
import fennezo.common.presentation.extensions.hideKeyboard as hideSoftKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

class PinPadLockRegistrationUnlockNotesFragment : BaseFragment() {

    /**
     * Non-null only while the view exists; getBinding throws if it is used before onCreateView or
     * after onDestroyView.
     */
    private var binding: PinPadLockRegistrationUnlockNotesBinding? = null
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other registration screens see
     * the same instance and state.
     */
    private val lockRegistrationViewModel: PinPadLockRegistrationViewModel
            by sharedViewModel()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = PinPadLockRegistrationUnlockNotesBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Valid enables the continue button, while Empty and Invalid disable it; a null state
        // throws because of the non-null assertion.
        observe(lockRegistrationViewModel.unlockNotesState) {
            when (it!!) {
                is ValidationResult.Empty -> hideLoading()
                is ValidationResult.Valid -> showLoading()
                is ValidationResult.Invalid -> hideLoading()
            }
        }
    }

    private fun setUpViews() {
        setUpClickListeners()
        setUpHeader()
        initUnlockNotesEditText()
        setUpContinueButton()
    }

    private fun initUnlockNotesEditText() = getBinding().notesEditText.apply {
        setOnTextChanged {
            // Every edit goes to the shared view model, which validates it and answers through
            // unlockNotesState.
            lockRegistrationViewModel.validateUnlockNotes(it)
        }
    }

    private fun setUpContinueButton() = getBinding().continueButton.apply {
        // Continue never navigates directly; the user must confirm in the dialog first.
        setButtonListener {
            showUnlockConfirmationDialog()
        }
    }

    private fun showUnlockConfirmationDialog() {
        // The dialog gives two exits, Confirm to navigate onward and Edit to stay and keep
        // editing.
        val alertDialogBuilder = AlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.unlock_confirmation_title))
            setPositiveButton(getString(R.string.confirm)) { _, _ ->
                onConfirmClicked()
            }
            setNegativeButton(getString(R.string.edit)) { _, _ ->
                onEditClicked()
            }
        }.create()

        alertDialogBuilder.show()
    }

    private fun onEditClicked() {
        showSoftKeyboard()
    }

    /**
     * The delayed task checks binding so that nothing navigates if the view was destroyed during
     * the 300 ms wait.
     */
    private fun onConfirmClicked() {
        hideSoftKeyboard()
        // Navigate after a short delay, once the keyboard is hidden
        Handler().postDelayed({ if (binding != null) navigateToLockNotes() }, 300L)
    }

    fun showSoftKeyboard() {
        // If the fragment has no activity, imm is null and no keyboard is shown.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(getBinding().notesEditText, 0)
    }

    private fun navigateToLockNotes() {
        navigateSafely(findNavController(), R.id.toLockNotes, null, null, null)
    }

    private fun setUpHeader() = getBinding().headerLabel.apply {
        val text = getString(R.string.lock_registration_unlock_notes_header)
        // API 24 and later take the compact mode flag, and older versions fall back to the
        // deprecated single-argument overload.
        this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("deprecation")
            Html.fromHtml(text)
        }
    }

    private fun setUpClickListeners() = getBinding().backButton.setOnClickListener {
        onNextClicked(it)
    }

    /**
     * The clicked view is ignored; this only delegates to the base class back handling.
     */
    private fun onNextClicked(it: View) {
        handleBackPress()
    }

    /**
     * Despite the names, these only toggle the continue button's enabled state.
     */
    private fun showLoading() = getBinding().continueButton.enableButton()
    private fun hideLoading() = getBinding().continueButton.disableButton()
    private fun getBinding() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after destruction, which is also what the delayed
        // navigation checks.
        binding = null
    }
}
