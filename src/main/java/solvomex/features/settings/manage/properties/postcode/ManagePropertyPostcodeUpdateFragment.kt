/*
 * Lets the user pick a country and enter a postcode for a property, checks the postcode as it
 * changes, and sends the update through the view model. Both the country picker and the text field
 * call validatePostcode, and the ValidationResult it publishes switches the update button between
 * its progress and normal states. Picking a country also changes the flag image and the field's
 * input type. Tapping the button reads the property id argument and calls updatePostcode, and the
 * Updated state shows a snackbar and goes back. State and failure observers are set up in
 * onCreate, the view observers in onViewCreated, and the binding is cleared in onDestroyView.
 */
package solvomex.features.settings.manage.properties.postcode

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.binding.ManagePropertyPostcodeUpdateBinding
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import app.result.FeatureFailure as Failure
import app.password.ValidationResult
import fennezo.common.presentation.extensions.clearFailures
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.getCountryOrDefault
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.features.MainActivity

class ManagePropertyPostcodeUpdateFragment : BaseFragment() {

  companion object {}

  private lateinit var countryPicker: CountryPicker
  private var binding: ManagePropertyPostcodeUpdateBinding? = null
  /**
   * Throws if used while binding is null, which is before onCreateView and after onDestroyView.
   */
  private val requiredBinding get() = binding!!
  private val viewModel by viewModel<ManagePropertyPostcodeUpdateViewModel>()

  private fun initCountry(country: Country) {
    with(viewModel.uiModel) {
      // The view model outlives the view, so a country that is already stored is kept and only its
      // flag is redrawn. On the first run the default country is stored and the current text is
      // validated against it.
      if (propertyPostcodeCountry == null) {
        viewModel.setCountry(country)
        viewModel.validatePostcode(requiredBinding.postcodeEditText.text.toString().trim())
        updateCountryFlag(country)
      } else {
        updateCountryFlag(propertyPostcodeCountry)
      }
    }
  }

  private fun setupCountryPicker() {
    countryPicker = CountryPicker.Builder()
      .with(requireContext())
      .listener(::onCountrySelected)
      .style(R.style.Widget_Glue_Dialog_CountryPicker)
      .build()

    requiredBinding.countryClickArea.setOnClickListener(::onCountryTapped)

    // Runs after the picker is built, so the default country comes from that picker.
    initCountry(countryPicker.getCountryOrDefault())
  }

  /**
   * The picker can pass null. The null is still stored, and updateCountryFlag then returns without
   * changing anything.
   */
  private fun onCountrySelected(country: Country?) {
    viewModel.setCountry(country)
    viewModel.validatePostcode(requiredBinding.postcodeEditText.text.toString().trim())
    baseActivity.track("country_code_selected")

    updateCountryFlag(country)

    focusPostcodeField()
  }

  private fun onCountryTapped(view: View) {
    baseActivity.track("country_code_tapped")

    countryPicker.showDialog(activity as AppCompatActivity)
  }

  private fun initializePostcodeEditText() {
    requiredBinding.postcodeEditText.setOnTextChanged { text ->
      viewModel.validatePostcode(text.trim())
    }
  }

  private fun setUp() {
    setupCountryPicker()
    initializePostcodeEditText()
    setupBackButton()
    initializeContinueButton()
  }

  private fun onPropertyPostcodeStateChanged(
    state: ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState?
  ) {
    hideLoading()

    // A null state throws here, and Updated is the only case handled.
    when (state!!) {
      is ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState.Updated -> {
        val mainActivity = activity as MainActivity?
        mainActivity?.showSuccessSnackbar(getString(R.string.snackbar_message_postcode_updated))
        baseActivity.track("property_postcode_changed")
        // Back is handled twice in a row after a successful update.
        handleBackPress()
        handleBackPress()
      }
    }
  }

  private fun updateCountryFlag(country: Country?) {
    country ?: return

    requiredBinding.countryFlagImageView
      .setImageResource(country.flag)

    // The country code SE gets a numeric keypad with the signed flag, and every other country gets
    // plain text input.
    if (country.code == "SE") {
      requiredBinding.postcodeEditText.inputType =
        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
    } else {
      requiredBinding.postcodeEditText.inputType =
        InputType.TYPE_CLASS_TEXT
    }
  }

  private fun showKeyboard(text: EditText?) {
    text ?: return

    val inputMethodManager =
      activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager?.showSoftInput(text, 0)
  }

  private fun focusPostcodeField() {
    requiredBinding.postcodeEditText.requestFocus()
    // The keyboard is shown 250 ms after focus is requested. showKeyboardDelayed reads the
    // nullable binding because the view may be destroyed by then.
    requiredBinding.postcodeEditText.postDelayed(this::showKeyboardDelayed, 250)
  }

  private fun showKeyboardDelayed() {
    showKeyboard(binding?.postcodeEditText)
  }

  private fun showLoading() {
    requiredBinding.updateButton.showProgress()
  }

  private fun hideLoading() {
    requiredBinding.updateButton.hideProgress()
  }

  private fun setupBackButton() {
    requiredBinding.backButton.setOnClickListener(::onBackButtonClicked)
  }
  
  private fun onBackButtonClicked(view: View) {
    handleBackPress()
  }

  private fun initializeContinueButton() {
    // A tap clears earlier failures and resets the button before the update starts. The !! throws
    // if the "arg_property_id" argument is missing.
    requiredBinding.updateButton.setButtonListener {
      clearFailures()
      requiredBinding.updateButton.resetState()
      val propertyId = arguments?.getString("arg_property_id")!!
      viewModel.updatePostcode(propertyId)
    }
    // The button starts in its progress state until validation reports Valid.
    showLoading()
  }

  override fun onDestroyView() {
    clearFailures()
    super.onDestroyView()
    // Set to null after super so that views are not held after destruction. After this point
    // requiredBinding throws.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    baseActivity.track("manage_property_postcode_update_screen_loaded")
    setUp()
    focusPostcodeField()

    // Valid hides the progress state, and Empty or Invalid show it, so the button's state follows
    // each validation. A null value throws.
    observe(viewModel.failures) { failures ->
      when (failures!!) {
        is ValidationResult.Valid -> {
          hideLoading()
        }
        is ValidationResult.Empty -> {
          showLoading()
        }
        is ValidationResult.Invalid -> {
          showLoading()
        }
      }
    }
  }

  override fun onFailureOccurred(failure: Failure?) {
    super.onFailureOccurred(failure)
    // Restores the button after a failed update so it can be tapped again.
    hideLoading()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // These observers are registered once for each fragment instance, not each time the view is
    // created.
    observe(viewModel.state, ::onPropertyPostcodeStateChanged)
    observe(viewModel.failure, ::onFailureOccurred)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ManagePropertyPostcodeUpdateBinding.inflate(inflater)
    return requiredBinding.root
  }

}
