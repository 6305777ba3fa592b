/*
 * Handles the door-naming step of pin pad lock registration. Each edit of the name field is sent
 * to the shared view model for validation. The result, observed through doorNameState, enables the
 * continue button or disables it again. Continue hides the keyboard and, after 300 ms, moves to
 * the lock brand screen. The binding exists only between onCreateView and onDestroyView.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.DoorSelectionBinding
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.hide as hideView
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import app.password.ValidationResult

class PinPadLockRegistrationDoorSelectionFragment : BaseFragment() {
    // Scoped to the activity so the registration screens share one view model
    private val lockRegistrationViewModel: PinPadLockRegistrationViewModel by lazy {
        getSharedViewModel<PinPadLockRegistrationViewModel>()
    }

    private var binding: DoorSelectionBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * binding is cleared there.
     */
    private val requireBinding get() = binding!!

    /**
     * Runs after setupViews each time the view is created. The new-door layout is hidden, any
     * typed name is cleared and continue is disabled until a Valid result arrives. It also records
     * the screen view.
     */
    private fun resetDoorForm() {
        requireBinding.newDoorLayout.hideView()
        requireBinding.continueButton.show()
        requireBinding.nameEditText.text?.clear()
        startContinueAnimation()

        baseActivity.trackScreen("create_door_screen")
    }

    private fun startContinueAnimation() {
        requireBinding.continueButton.disableButton()
    }

    private fun stopContinueAnimation() {
        requireBinding.continueButton.enableButton()
    }

    private fun initializeBackButton() {
        requireBinding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun initializeContinueButton() {
        requireBinding.continueButton.setButtonListener {
            hideKeyboard()
            // Navigation waits 300 ms after hideKeyboard. The isAdded and view check skips it if
            // the fragment was detached or its view destroyed within that time.
            Handler().postDelayed(
                {
                    if (isAdded && view != null) navigateToLockBrand()
                },
                300L
            )
        }
    }

    private fun initializeDoorNameEditText() {
        // Every text change, including clearing the field, is handed to validateDoorName; the
        // outcome comes back through doorNameState, not as a return value.
        requireBinding.nameEditText.setOnTextChanged {
            lockRegistrationViewModel.validateDoorName(it)
        }
    }

    private fun showDoorHeader() {
        val property = lockRegistrationViewModel.formState.property
        // If no property is set in the form state, the format argument is null.
        requireBinding.headerLabel.text = getString(R.string.lock_registration_door_header, property?.name)
    }

    private fun setupViews() {
        showDoorHeader()
        initializeBackButton()
        initializeDoorNameEditText()
        initializeContinueButton()
    }

    private fun navigateToLockBrand() {
        findNavController().navigateSafely(R.id.toLockBrand, null, null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DoorSelectionBinding.inflate(inflater)

        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        resetDoorForm()
    }

    /**
     * The observer is registered once per fragment instance in onCreate, not once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(lockRegistrationViewModel.doorNameState) {
            // The !! throws if doorNameState emits null. Only Valid enables continue; Empty and
            // Invalid both keep it disabled.
            when (it!!) {
                is ValidationResult.Valid -> stopContinueAnimation()
                is ValidationResult.Empty -> startContinueAnimation()
                is ValidationResult.Invalid -> startContinueAnimation()
            }
        }
    }
}
