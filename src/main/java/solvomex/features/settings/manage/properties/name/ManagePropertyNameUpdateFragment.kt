package solvomex.features.settings.manage.properties.name

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.result.FeatureFailure as Failure
import app.binding.ManagePropertyNameUpdateBinding
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.MainActivity
import solvomex.features.settings.manage.base.BaseManageEditTextFragment

class ManagePropertyNameUpdateFragment : BaseManageEditTextFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: ManagePropertyNameUpdateBinding? = null
    private val viewModel by viewModel<ManagePropertyNameUpdateViewModel>()

    private val requireBinding: ManagePropertyNameUpdateBinding
        get() = binding!!

    companion object {}

    override val updateButton: AnimationButton
        get() = requireBinding.updateButton

    override val backButton: View
        get() = requireBinding.back

    override val editText: EditText?
        get() = requireBinding.nameEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.stateEvents, ::onPropertyNameStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun initViews() {
        super.initViews()

        fillNameField()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManagePropertyNameUpdateBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val stateFlow: SingleEventLiveData<ValidationResult> get() = viewModel.validationEvents

    override fun onFailureOccurred(failure: Failure) {
        super.onFailureOccurred(failure)
        // submitUpdate put the button into loading, so it is re-enabled to allow a retry.
        updateButton.enableButton()
    }

    override fun submitUpdate() {
        updateButton.startLoading()
        // A missing "arg_property_id" argument throws here.
        viewModel.updateName(arguments?.getString("arg_property_id")!!)
    }

    private fun fillNameField() {
        // Falls back to an empty field when no "arg_property_name" argument was passed.
        editText?.setText("")
        editText?.append(arguments?.getString("arg_property_name", "") ?: "")
    }

    override fun onDoorNameChanged(input: String) {
        // Trimmed first, so the length check and the saved name ignore surrounding spaces.
        viewModel.validateName(input.trim())
    }

    private fun onPropertyNameStateChanged(state: ManagePropertyNameUpdateViewModel.PropertyNameUpdateState?) {
        updateButton.enableButton()
        // A null state throws.
        when (state!!) {
            is ManagePropertyNameUpdateViewModel.PropertyNameUpdateState.Updated -> {
                (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_name_updated))
                baseActivity.trackEvent("property_name_changed")

                // Called twice on success, stepping back two places.
                handleBackPress()
                handleBackPress()
            }
        }
    }
}
