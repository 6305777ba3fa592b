/*
 * Updates the user's mobile number by filling in the hooks of ProfileMobileNumberUpdateFragment's
 * base class, which drives the text field and the update and back buttons. The chosen country and
 * each typed number go to ProfileMobileNumberViewModel, whose validation result the base class
 * reads. On a successful update, the verification id returned and the number are passed on to the
 * digit-code screen. Failures re-enable the button so the user can try again.
 */
package solvomex.features.profile.mobilenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.binding.ProfileMobileNumberUpdateBinding
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import app.result.FeatureFailure as Failure
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.getCountryOrDefault
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.parseCountryCode
import solvomex.core.framework.views.AnimationButton
import solvomex.features.profile.base.ProfileBaseEditTextFragment

/**
 * Changes the mobile number: the user picks the country and types the number; on update the
 * backend sends a code to the new number, and the digit-code screen verifies the change.
 */
class ProfileMobileNumberUpdateFragment : ProfileBaseEditTextFragment() {

    private var _binding: ProfileMobileNumberUpdateBinding? = null
    /**
     * binding throws outside the view's lifetime, since _binding is cleared in onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: ProfileMobileNumberViewModel by viewModel()
    private lateinit var countryPicker: CountryPicker

    override fun getUiEvents(): SingleEventLiveData<ValidationResult> = viewModel.validationResult
    override fun getContinueButton(): AnimationButton = binding.updateButton
    override fun getBackButton(): View = binding.backButton
    /**
     * The base class treats this as its text field, so here it is the phone number field.
     */
    override fun getPasswordEditText(): EditText = binding.phoneNumberEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.mobileNumberResult, ::onMobileNumberStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileMobileNumberUpdateBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // The button was put into loading on update; it is re-enabled here so the update can be
        // retried.
        getContinueButton().enableButton()
    }

    /**
     * The country is set before the text listener, since validation reads it.
     */
    override fun initializeViews() {
        setupCountryPicker()
        super.initializeViews()
        // The prefill runs last, so it may override the default country chosen in
        // setupCountryPicker.
        prefillMobileNumber()
    }

    override fun onTextEntered(text: String) {
        // Spaces are removed before validation, so "7700 900 123" is checked as "7700900123".
        viewModel.validateMobileNumber(text.replace(" ", ""))
    }

    override fun onUpdateClicked() {
        // The button stays loading until a success or a failure re-enables it.
        getContinueButton().startLoading()
        viewModel.updateMobileNumber()
    }

    private fun setupCountryPicker() {
        countryPicker = CountryPicker.Builder()
            .style(R.style.Widget_Glue_Dialog_CountryPicker)
            .with(requireContext())
            .listener { country ->
                showCountry(country)
                // Validated again, so the result is not left over from the previous country.
                onTextEntered(binding.phoneNumberEditText.text.toString())
            }
            .build()
        binding.countryClickArea.setOnClickListener {
            countryPicker.showDialog(activity as AppCompatActivity)
        }
        // Until the user picks one, the picker's default country is shown and given to the view
        // model.
        showCountry(countryPicker.getCountryOrDefault())
    }

    private fun showCountry(country: Country) {
        // The view model gets the country before the flag and code are shown, so validation and
        // the update use the same country the screen displays.
        viewModel.setCountry(country)
        binding.countryFlag.setImageResource(country.flag)
        binding.countryCode.text = country.dialCode
    }

    /**
     * The current number's country is selected and its dial code left out of the field; a number
     * with no parsable country goes into the field whole.
     */
    private fun prefillMobileNumber() {
        // A missing argument gives an empty string, with spaces removed from whatever was passed.
        val phoneNumber = arguments?.getString(ARG_PROFILE_MOBILE_NUMBER, "").orEmpty().replace(" ", "")
        // An empty region code means the number has no country that could be parsed.
        val regionCode = phoneNumber.parseCountryCode(requireContext())
        if (regionCode.isNotEmpty()) showCountry(countryPicker.getCountryByIso(regionCode))
        binding.phoneNumberEditText.setText(
            if (regionCode.isEmpty()) phoneNumber else phoneNumber.removePrefix(viewModel.uiModel.country!!.dialCode)
        )
    }

    private fun onMobileNumberStateChanged(state: UIState?) {
        if (state is UIState.Success) {
            getContinueButton().enableButton()
            // The success data must be a PhoneNumberVerificationUiModel, or the cast throws; a
            // null id is passed on as an empty string.
            navigateToDigitCode((state.data as PhoneNumberVerificationUiModel).id.orEmpty())
        }
    }

    private fun navigateToDigitCode(verificationId: String) {
        val args = Bundle().apply {
            putString(ARG_VERIFICATION_ID, verificationId)
            // The number is passed on as dial code, a space and the number, for the next screen to
            // show.
            putString(ARG_PHONE_NUMBER, "${viewModel.uiModel.country?.dialCode} ${viewModel.uiModel.mobileNumber}")
        }
        // The back button is a shared element under the name "back" during the transition.
        val extras = FragmentNavigatorExtras(binding.backButton to "back")
        findNavController().navigateSafely(R.id.toProfileMobileNumberDigitCode, args, null, extras)
    }

    companion object {
        private const val ARG_PROFILE_MOBILE_NUMBER = "arg_profile_mobile_number"
        private const val ARG_VERIFICATION_ID = "arg_verification_id"
        private const val ARG_PHONE_NUMBER = "arg_phone_number"
    }
}
