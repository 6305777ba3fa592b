/*
 * Collects the postcode and country of a property during lock registration and writes both into a
 * view model shared with other screens. The country picker dialog and the postcode field each push
 * their current values into that view model. The view model's postcode validation state drives the
 * continue button: Valid enables it, while Empty or Invalid disable it. On first display the
 * picker's default country is stored, and on later visits the stored country is shown instead.
 * Continue hides the keyboard and then navigates to door selection after a short delay.
 */
package solvomex.features.installation.locks.glue.registration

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
import app.binding.LockRegistrationPostcodeBinding
import app.password.ValidationResult
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.getCountryOrDefault
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
class LockRegistrationPostcodeFragment : BaseFragment() {

    /**
     * getSharedViewModel scopes this instance to the host activity, so values set here outlive
     * this fragment and are shared with other fragments of that activity.
     */
    private val viewModel: LockRegistrationViewModel by lazy {
        getSharedViewModel<LockRegistrationViewModel>()
    }
    /**
     * Nullable so it can be dropped in onDestroyView; getBinding asserts non-null, so any access
     * outside the view's lifetime throws.
     */
    private var binding: LockRegistrationPostcodeBinding? = null

    private lateinit var countryPicker: CountryPicker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LockRegistrationPostcodeBinding.inflate(inflater)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        analytics.trackEvent("enter_postcode_screen")

        requestPostcodeFocus()

        // States other than Valid, Empty and Invalid leave the button as it is.
        observe(viewModel.getPostcodeState()) { validationResult ->
            when (validationResult) {
                is ValidationResult.Valid -> {
                    hideProgress()
                }
                is ValidationResult.Empty -> {
                    showProgress()
                }
                is ValidationResult.Invalid -> {
                    showProgress()
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        // Runs before super while the view still exists.
        hideKeyboard()
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        initCountryPicker()
        initPostcodeEditText()
        setupNextButton()
        setupContinueButton()
    }

    private fun initCountryPicker() {
        countryPicker = CountryPicker.Builder()
            .with(requireContext())
            .listener { country ->
                viewModel.setPropertyPostcodeCountry(country)
                // The current postcode text is sent again after a country change, so the view
                // model holds the text alongside the new country.
                viewModel.setPropertyPostcode(getBinding().postcodeEditText.text.toString().trim())
                analytics.trackEvent("country_code_selected")
                updateCountry(country)
                requestPostcodeFocus()
            }
            .style(R.style.Widget_Glue_Dialog_CountryPicker)
            .build()

        getBinding().countryClickArea.setOnClickListener {
            analytics.trackEvent("country_code_tapped")
            countryPicker.showDialog(activity as AppCompatActivity)
        }
        // Must run after the picker is built, because the default country comes from the picker.
        restoreCountry(countryPicker.getCountryOrDefault())
    }

    private fun initPostcodeEditText() {
        getBinding().postcodeEditText.setOnTextChanged {
            viewModel.setPropertyPostcode(it.trim())
        }
    }

    private fun restoreCountry(country: Country) {
        val propertyInfo = viewModel.getLockRegistrationUiModel().propertyPostcodeCountry

        // With no stored country, the default is stored together with the current text. Otherwise
        // the earlier choice wins, and only the flag and input type are updated.
        if (propertyInfo == null) {
            viewModel.setPropertyPostcodeCountry(country)
            viewModel.setPropertyPostcode(getBinding().postcodeEditText.text.toString().trim())
            updateCountry(country)
        } else {
            updateCountry(propertyInfo)
        }
    }

    private fun updateCountry(country: Country?) {
        val binding = getBinding()

        // getBinding runs before this check, so a null country does not prevent the throw when the
        // view is gone.
        if (country == null) return

        binding.countryFlag.setImageResource(country.flag)

        // Only "SE" gets a numeric keyboard, and the signed flag also allows a sign character.
        // Every other country gets plain text input.
        if (country.isoCode == "SE") {
            binding.postcodeEditText.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        } else {
            binding.postcodeEditText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    private fun setupNextButton() {
        // Despite the method name, this wires the back control.
        getBinding().back.setOnClickListener {
            handleBackPress()
        }
    }

    private fun setupContinueButton() {
        getBinding().continueButton.setButtonListener {
            hideKeyboard()

            // The 300 ms delay follows the keyboard hide. The binding check skips navigation if
            // the view was destroyed during the wait.
            Handler().postDelayed({
                if (binding != null) navigateToDoorSelection()
            }, 300)
        }

        // The button starts disabled until a Valid state arrives from the observer.
        showProgress()
    }

    private fun navigateToDoorSelection() {
        findNavController().navigateSafely(R.id.toDoorSelection, null, null, null)
    }

    private fun requestPostcodeFocus(): Boolean {
        val binding = getBinding()
        binding.postcodeEditText.requestFocus()
        // Focus is requested at once, and the keyboard is shown 250 ms later. The return value
        // tells whether that runnable was queued.
        return binding.postcodeEditText.postDelayed({
            showKeyboard(binding.postcodeEditText)
        }, 250)
    }

    private fun showKeyboard(editText: EditText?) {
        if (editText == null) return
        // When the fragment is detached, activity is null and no keyboard is shown.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(editText, 0)
    }

    private fun showProgress() {
        getBinding().continueButton.disableButton()
    }

    private fun hideProgress() {
        getBinding().continueButton.enableButton()
    }

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): LockRegistrationPostcodeBinding = binding!!
}
