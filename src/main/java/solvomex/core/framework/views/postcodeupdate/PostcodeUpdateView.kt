/*
 * Lets the user pick a country and type a postcode, then save. Nothing is wired until setCallbacks
 * stores the four callbacks and runs setupViews. Choosing a country from the picker dialog reports
 * the country with the current postcode text, updates the flag and keyboard type, and focuses the
 * postcode field. The save button starts disabled, and the host toggles it through
 * enableSaveButton and disableSaveButton.
 */
package solvomex.core.framework.views.postcodeupdate

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.core.framework.extensions.getCountryOrDefault
import solvomex.core.framework.extensions.setOnTextChanged
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker

class PostcodeUpdateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Built in setupCountryPicker, so it exists only after setCallbacks has run.
     */
    private lateinit var countryPicker: CountryPicker
    /**
     * All four callbacks are lateinit and set only by setCallbacks, which stores them before
     * setupViews attaches the listeners that call them.
     */
    private lateinit var onCountryFlagPressed: () -> Unit
    private lateinit var onCountrySelected: (Country, String) -> Unit
    private lateinit var onPostcodeTextChanged: (String) -> Unit
    private lateinit var onSavePostcodePressed: () -> Unit

    init {
        inflateView()
    }

    private fun inflateView() {
        View.inflate(context, R.layout.view_postcode_update, this)
    }

    /**
     * Reads the postcode text at the moment of selection, so the callback receives the country and
     * postcode together.
     */
    private fun notifyCountrySelected(country: Country) {
        val postcode = (getCachedView(ResourceIds.editTextPostcode) as EditText).text.toString()
        onCountrySelected(country, postcode)
        updateCountryUi(country)
    }

    private fun setupCountryPicker() {
        // The dialog listener repeats the steps of notifyCountrySelected and then focuses the
        // postcode field with the keyboard.
        countryPicker = CountryPicker.Builder()
            .style(R.style.Widget_Glue_Dialog_CountryPicker)
            .with(context)
            .listener { country ->
                onCountrySelected(country, (getCachedView(ResourceIds.editTextPostcode) as EditText).text.toString())
                updateCountryUi(country)
                focusPostcodeField()
            }
            .build()
        getCachedView(ResourceIds.layoutCountryFlag)?.setOnClickListener {
            onCountryFlagPressed()
            // The view's context must be an AppCompatActivity here, or the cast throws a
            // ClassCastException.
            countryPicker.showDialog(context as AppCompatActivity)
        }
        // Reports the country from getCountryOrDefault straight away. So onCountrySelected fires
        // once during setCallbacks itself, with whatever postcode text is present at that time.
        notifyCountrySelected(countryPicker.getCountryOrDefault())
    }

    private fun initPostcodeEditText() {
        (getCachedView(ResourceIds.editTextPostcode) as EditText?)?.setOnTextChanged { postcode ->
            onPostcodeTextChanged(postcode)
        }
    }

    private fun initSaveButton() {
        (getCachedView(ResourceIds.buttonSavePostcode) as MaterialButton).setOnClickListener {
            onSavePostcodePressed()
        }
        // The button starts disabled, and only a call to enableSaveButton turns it on.
        disableSaveButton()
    }

    private fun updateCountryUi(country: Country?) {
        // A null country leaves the flag and keyboard as they are.
        country ?: return
        (getCachedView(ResourceIds.imageViewCountryFlag) as ImageView?)?.setImageResource(country.flag)
        // Only code SE gets numeric input, and any other code resets the field to plain text,
        // including a switch away from SE.
        if (country.code == "SE") {
            // Show numeric keyboard.
            (getCachedView(ResourceIds.editTextPostcode) as EditText).inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        } else {
            // Show full keyboard for other countries.
            (getCachedView(ResourceIds.editTextPostcode) as EditText).inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    private fun EditText.showKeyboard() {
        this.requestFocus()
        // The keyboard is requested 250 ms after focus rather than at once, giving the focus
        // change and a closing dialog time to settle.
        this.postDelayed({
            val imm: InputMethodManager? = this@PostcodeUpdateView.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(this, 0)
        }, 250L)
    }

    private fun focusPostcodeField() {
        (getCachedView(ResourceIds.editTextPostcode) as EditText?)?.showKeyboard()
    }

    private fun setupViews() {
        setupCountryPicker()
        initPostcodeEditText()
        initSaveButton()
    }

    fun disableSaveButton() {
        (getCachedView(ResourceIds.buttonSavePostcode) as MaterialButton).isEnabled = false
    }

    fun enableSaveButton() {
        (getCachedView(ResourceIds.buttonSavePostcode) as MaterialButton).isEnabled = true
    }

    fun setCallbacks(
        onCountryFlagPressed: () -> Unit,
        onCountrySelected: (Country, String) -> Unit,
        onPostcodeTextChanged: (String) -> Unit,
        onSavePostcodePressed: () -> Unit,
    ) {
        this.onCountryFlagPressed = onCountryFlagPressed
        this.onCountrySelected = onCountrySelected
        this.onPostcodeTextChanged = onPostcodeTextChanged
        this.onSavePostcodePressed = onSavePostcodePressed
        // Listeners are attached only here. Calling setCallbacks again builds a new picker,
        // replaces the click listeners and reports the initial country once more.
        setupViews()
    }

    /**
     * Misses are not cached, so an id absent from the layout is searched again on every call.
     */
    fun getCachedView(
        @IdRes resourceId: Int
    ): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            // Only views that were found are cached.
            if (view != null) {
                viewCache[resourceId] = view
            }
        }
        return view
    }
}
