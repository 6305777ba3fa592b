/*
 * Collects the property's postcode and country during pin pad lock registration and stores them in
 * the view model shared with the other registration screens. Each text change, and each country
 * picked in the dialog, re-runs postcode validation in the view model. The fragment observes
 * postcodeState and enables the continue button only for a Valid result. On first display, a
 * country already held in the form state wins over the picker's default. Continue hides the
 * keyboard, then navigates to door selection 300 ms later.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import app.binding.LockRegistrationPostcodeBinding
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.getCountryOrDefault
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import app.password.ValidationResult

class PinPadLockRegistrationPostcodeFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: LockRegistrationPostcodeBinding? = null
    private val binding get() = _binding!!
    /**
     * Koin's getSharedViewModel scopes the view model to the activity, so this screen and the
     * property-name screen read and write the same form state.
     */
    private val lockRegistrationViewModel by lazy {
        getSharedViewModel<PinPadLockRegistrationViewModel>()
    }
    private lateinit var countryPicker: CountryPicker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LockRegistrationPostcodeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        analytics.trackEvent("enter_postcode_screen")
        focusPostcodeAndShowKeyboard()
        observe(lockRegistrationViewModel.postcodeState) {
            // Only Valid enables the continue button; Empty and Invalid both disable it.
            when (it!!) {
                is ValidationResult.Valid -> stopButtonLoading()
                is ValidationResult.Empty -> startButtonLoading()
                is ValidationResult.Invalid -> startButtonLoading()
            }
        }
    }

    private fun initializeViews() {
        setupCountryPicker()
        initializePostcodeEditText()
        setupBackButton()
        initializeContinueButton()
    }

    private fun setupCountryPicker() {
        with(binding) {
            countryPicker = CountryPicker.Builder()
                .with(requireContext())
                .listener {
                    lockRegistrationViewModel.setPostcodeCountry(it)
                    // Validation is re-run on the current text whenever the country changes, so a
                    // postcode typed before the pick is checked against the new country.
                    lockRegistrationViewModel.validatePostcode(postcodeEditText.text.toString().trim())
                    analytics.trackEvent("country_code_selected")
                    updateCountry(it)
                    focusPostcodeAndShowKeyboard()
                }
                .style(R.style.Widget_Glue_Dialog_CountryPicker)
                .build()

            countryClickArea.setOnClickListener {
                analytics.trackEvent("country_code_tapped")
                countryPicker.showDialog(activity as AppCompatActivity)
            }

            // getCountryOrDefault only supplies a fallback; applyCountry keeps any country already
            // stored in the form.
            applyCountry(countryPicker.getCountryOrDefault())
        }
    }

    private fun initializePostcodeEditText() {
        // Trimmed text is validated, so "12345 " and "12345" get the same result.
        binding.postcodeEditText.setOnTextChanged { lockRegistrationViewModel.validatePostcode(it.trim()) }
    }

    private fun setupBackButton() {
        binding.back.setOnClickListener { handleBackPress() }
    }

    private fun initializeContinueButton() {
        binding.continueButton.setButtonListener {
            hideKeyboard()
            // The view can be destroyed within the 300 ms wait, so the _binding check skips
            // navigation rather than reading a cleared binding.
            Handler().postDelayed({ if (_binding != null) navigateToDoorSelection() }, 300)
        }
        // The button starts disabled and stays so until the first Valid emission.
        startButtonLoading()
    }

    private fun navigateToDoorSelection() {
        navigateSafely(findNavController(), R.id.toDoorSelection, null, null, null)
    }

    private fun applyCountry(country: Country) {
        // A stored country is only shown; otherwise the passed country is saved and the current
        // text is validated against it.
        val postcodeCountry = lockRegistrationViewModel.formState.propertyPostcodeCountry

        if (postcodeCountry != null) {
            updateCountry(postcodeCountry)
        } else {
            lockRegistrationViewModel.setPostcodeCountry(country)
            lockRegistrationViewModel.validatePostcode(binding.postcodeEditText.text.toString().trim())
            updateCountry(country)
        }
    }

    /**
     * A null country leaves the flag and input type unchanged.
     */
    private fun updateCountry(country: Country?) {
        with(binding) {
            country?.let {
                countryFlag.setImageResource(it.flag)

                // Swedish postcodes are numeric
                if (it.code == "SE") {
                    // Only the code "SE" gets a numeric keyboard; any other code, e.g. "GB", gets
                    // plain text input so letters can be typed.
                    postcodeEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                } else {
                    postcodeEditText.inputType = InputType.TYPE_CLASS_TEXT
                }
            }
        }
    }

    private fun showKeyboard(text: EditText?) {
        text?.let {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(it, 0)
        }
    }

    private fun focusPostcodeAndShowKeyboard() = with(binding) {
        postcodeEditText.requestFocus()
        // The keyboard is requested 250 ms after focus, not at the same moment.
        postcodeEditText.postDelayed({ showKeyboard(postcodeEditText) }, 250)
    }

    private fun startButtonLoading() {
        binding.continueButton.disableButton()
    }

    private fun stopButtonLoading() {
        binding.continueButton.enableButton()
    }

    override fun onDestroyView() {
        // Runs before super and before the binding is cleared, while the view still exists.
        hideKeyboard()
        super.onDestroyView()
        _binding = null
    }
}
