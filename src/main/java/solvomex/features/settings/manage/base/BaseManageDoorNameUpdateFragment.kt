package solvomex.features.settings.manage.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.binding.DoorNameUpdateBinding
import app.result.FeatureFailure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import app.failure.SingleEventLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.MainActivity
import app.password.ValidationResult

open class BaseManageDoorNameUpdateFragment : BaseManageEditTextFragment() {

    private var _binding: DoorNameUpdateBinding? = null

    private val binding
        get() = _binding!!

    private val viewModel: ManageDoorNameUpdateViewModel by viewModel()

    /**
     * These getters go through binding, so they are only usable while the view exists.
     */
    override val stateFlow: SingleEventLiveData<ValidationResult> get() = viewModel.validation

    override val updateButton: AnimationButton get() = binding.updateButton

    override val backButton: View get() = binding.back

    override val editText: EditText? get() = binding.nameEditText

    override fun onFailureOccurred(failure: FeatureFailure?) {
        super.onFailureOccurred(failure)
        // The button is re-enabled after a failure so the user can submit again.
        updateButton.enableButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DoorNameUpdateBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered once per fragment instance, before any view is created.
        observe(viewModel.state, ::onDoorNameStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    private fun prefillDoorName() {
        editText?.setText("")
        // Clearing and then appending leaves the cursor after the prefilled name. A missing
        // argument gives an empty field.
        editText?.append(arguments?.getString(ARG_DOOR_NAME, "") ?: "")
    }

    override fun initViews() {
        super.initViews()
        prefillDoorName()
    }

    override fun submitUpdate() {
        updateButton.startLoading()

        // The door id argument is required, and a missing one throws NullPointerException.
        viewModel.updateName(arguments?.getString(ARG_DOOR_ID)!!)
    }

    override fun onDoorNameChanged(input: String) {
        // Leading and trailing spaces are ignored for validation.
        viewModel.validateName(input.trim())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onDoorNameStateChanged(state: ManageDoorNameUpdateViewModel.UiState?) {
        // Any state re-enables the button, so a non-success result leaves it usable.
        updateButton.enableButton()

        // On success the screen shows a snackbar, logs the event and closes itself.
        if (state!! is ManageDoorNameUpdateViewModel.UiState.Success) {
            (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_name_updated))
            analytics.trackEvent("lock_name_created")
            handleBackPress()
        }
    }

    companion object {
        const val ARG_DOOR_ID = "arg_door_id"
        const val ARG_DOOR_NAME = "arg_door_name"
    }
}
