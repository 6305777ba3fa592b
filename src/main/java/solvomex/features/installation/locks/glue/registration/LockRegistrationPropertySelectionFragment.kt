/*
 * Lets the user pick an existing property or name a new one during lock registration, then moves
 * on to the next registration step. onCreate subscribes to the properties list state, failures and
 * the property-name validation result. onViewCreated wires the views, builds the bottom sheet,
 * resets the shared registration model and requests the properties. An empty list shows the
 * new-property layout, and a successful load shows the existing-property layout and fills the
 * bottom sheet with one row per property. Picking a row stores it in the shared
 * LockRegistrationViewModel, and selectedIndex carries that choice across every rebuild of the
 * list.
 */
package solvomex.features.installation.locks.glue.registration

import analytics.Analytics
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.binding.LockRegistrationPropertySelectionBinding
import app.password.ValidationResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.navigation.fragment.findNavController
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.extensions.setTextColorFromAttr
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.properties.PropertyUiModel
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

class LockRegistrationPropertySelectionFragment : BaseFragment() {

    /**
     * Holds the bottom-sheet content that populatePropertyList searches for propertiesLayout, so
     * createPropertyDialog must run before any list population, or the optional calls there
     * silently add nothing.
     */
    private var dialogView: View? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var _binding: LockRegistrationPropertySelectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private val propertiesViewModel: PropertiesViewModel by viewModel()
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the activity and the property
     * and name chosen here remain readable on later registration screens.
     */
    private val lockRegistrationViewModel: LockRegistrationViewModel by sharedViewModel()

    /**
     * Index into the most recently shown properties list, with -1 meaning nothing is chosen; no
     * row index equals -1, so no row is marked then.
     */
    private var selectedIndex = -1

    // PRESENTATION LOGIC

    private fun setupBackButton() {
        binding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun initializeContinueButton() {
        binding.continueButton.setButtonListener {
            // Clears the highlighted row, so the next rebuild of the list shows no row as checked
            // even though the model still holds the chosen property.
            selectedIndex = -1
            hideKeyboard()
            // Delayed so the check runs after the keyboard has been hidden
            Handler().postDelayed(
                {
                    // Requires a property to have been stored through setProperty; the non-null
                    // assertion throws when the model's property is null.
                    if (lockRegistrationViewModel.getLockRegistrationUiModel().property!!.isSingleDoorPinPad) {
                        showPinPadPropertyDialog()
                    } else {
                        navigateOnSelection()
                    }
                },
                300
            )
        }
    }

    private fun initializePropertyNameEditText() {
        // Each text change is pushed to the model, and the model's validation result returns
        // through the getPropertyNameState observer in onCreate, which enables or disables
        // continue.
        binding.nameEditText.setOnTextChanged { name ->
            lockRegistrationViewModel.setPropertyName(name)
        }
    }

    private fun setupPropertyDialogButton() {
        binding.propertyOptionsButton.setOnClickListener {
            showPropertyDialog()
        }
    }

    private fun createPropertyDialog() {
        // Inflated without a parent because the BottomSheetDialog supplies the container through
        // setContentView.
        dialogView = layoutInflater.inflate(R.layout.dialog_home_property_options, null)
        bottomSheetDialog = BottomSheetDialog(requireContext()).apply {
            setContentView(dialogView!!)
        }
    }

    private fun loadRegistration() {
        // Runs on every view creation, before the properties request, so the shared model starts
        // each pass through this screen from its reset state.
        lockRegistrationViewModel.reset()
    }

    // ACTION LOGIC

    private fun initializeViews() {
        // This will setup our controls and UI
        setupBackButton()
        setupPropertyDialogButton()
        createPropertyDialog()
        initializePropertyNameEditText()
        initializeContinueButton()
    }

    private fun loadProperties() {
        propertiesViewModel.loadData()
    }

    // NAVIGATION LOGIC

    private fun navigateOnSelection() {
        // A property the model reports as incomplete goes to postcode entry first; otherwise the
        // flow goes straight to door selection.
        if (lockRegistrationViewModel.hasIncompleteProperty()) {
            navigateToPostcodeSelection()
        } else {
            navigateToDoorSelection()
        }
    }

    private fun navigateToDoorSelection() {
        findNavController().navigateSafely(
            R.id.toDoorSelection,
            null,
            null,
            null
        )
    }

    private fun navigateToPostcodeSelection() {
        findNavController().navigateSafely(
            R.id.toPostcodeSelection,
            null,
            null,
            null
        )
    }

    // OBSERVER FUNCTIONS

    private fun onPropertiesStateChanged(state: UiState?) = binding.run {
        // A null state throws here; states other than Empty and Success fall through to Unit, so
        // the progress bar stays as it was.
        when (val uiState = state!!) {
            is UiState.Empty -> {
                progressBar.hide()

                showNewPropertyLayout()
            }
            is UiState.Success -> {
                progressBar.hide()

                showExistingPropertyLayout()

                uiState.data.let {
                    // Unchecked cast: the Success payload is assumed to be a list of
                    // PropertyUiModel.
                    val properties = it as List<PropertyUiModel>
                    // Passing the current selectedIndex keeps the earlier choice highlighted when
                    // the list reloads.
                    populatePropertyList(properties, selectedIndex)
                }
            }
            else -> Unit
        }
    }

    // BUSINESS LOGIC

    private fun showSelectedProperty(properties: List<PropertyUiModel>, i: Int) = binding.run {
        propertyName.text = properties[i].name
        propertyName.setTextColorFromAttr(R.attr.labelColorPrimary)
        continueButton.enableButton()
    }

    private fun showExistingPropertyLayout() = binding.run {
        existingPropertyLayout.show()
        newPropertyLayout.hide()
        continueButton.show()
        // Disables the continue button, so a property must be picked again (showSelectedProperty
        // re-enables it) before continuing.
        startContinueAnimation()

        Analytics.trackEvent(analytics, "choose_property_screen")
    }

    private fun showNewPropertyLayout() = binding.run {
        existingPropertyLayout.hide()
        newPropertyLayout.show()
        continueButton.show()
        // Starts the new-property path from an empty name field.
        nameEditText.text?.clear()
        startContinueAnimation()

        Analytics.trackEvent(analytics, "create_property_screen")
    }

    private fun showPinPadPropertyDialog() {
        // Cancel does nothing beyond the dialog's own dismissal, so this dialog only informs and
        // never continues the flow.
        val negativeButtonClick = { _: DialogInterface, _: Int -> }

        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(getString(R.string.pin_pad_property_dialog_title))
            .setMessage(getString(R.string.pin_pad_property_dialog_message))
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                negativeButtonClick(dialog, which)
            }
            .create().show()
    }

    private fun showPropertyDialog() {
        bottomSheetDialog
            ?.show()
    }

    private fun populatePropertyList(
        properties: List<PropertyUiModel>,
        index: Int
    ) {
        // Null when dialogView was never inflated; every later use of layout goes through ?. and
        // is then skipped.
        val layout = dialogView
            ?.findViewById<LinearLayout>(R.id.propertiesLayout)

        // Clear the items from a previous population
        layout?.removeAllViews()

        // Prompt
        val promptView = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration_prompt, null)
        promptView.findViewById<TextView>(R.id.promptTextView).text =
            getString(R.string.choose_a_property)

        layout?.apply {
            // Each row is 50 dp high, converted to pixels by multiplying by the screen density;
            // for example a density of 2.0 gives 100 px.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val heightInPx = 50f
                height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    heightInPx,
                    this@LockRegistrationPropertySelectionFragment.resources.displayMetrics
                ).toInt()
            }
            addView(promptView, params)
        }

        // Properties
        properties.forEachIndexed { i, property ->
            val propertyView = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration, null)
            // textView
            val textView = propertyView.findViewById<TextView>(R.id.nameTextView)
            // checkbox
            val radioButton = propertyView.findViewById<RadioButton>(R.id.radio)
            textView.text = property.name
            // Only the row matching the passed index gets the primary colour, bold text and a
            // checked radio button.
            if (i == index) {
                textView.setTextColorFromAttr(R.attr.labelColorPrimary)
                textView.setTypeface(textView.typeface, Typeface.BOLD)
                radioButton.isChecked = true
            }

            layout?.apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    val heightInPx = 50f
                    height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        heightInPx,
                        this@LockRegistrationPropertySelectionFragment.resources.displayMetrics
                    ).toInt()
                }
                addView(propertyView, params)
            }

            // Order matters: the index is recorded before the list is rebuilt, so the rebuild
            // marks exactly this row and unmarks the previous one; the model receives the property
            // before the sheet closes.
            propertyView.setOnClickListener {
                selectedIndex = i
                showSelectedProperty(properties, i)
                lockRegistrationViewModel.setProperty(properties[selectedIndex])
                populatePropertyList(properties, selectedIndex)
                bottomSheetDialog?.dismiss()
            }
        }

        // New Property
        val newView =
            layoutInflater.inflate(R.layout.dialog_item_property_lock_registration_new, null).apply {
                // textView
                findViewById<TextView>(R.id.createNewTextView).text =
                    getString(R.string.create_new_property)
            }

        layout
            ?.apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    val heightInPx = 50f
                    height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        heightInPx,
                        this@LockRegistrationPropertySelectionFragment.resources.displayMetrics
                    ).toInt()
                }
                // The create-new row always sits last, after the prompt and all property rows.
                addView(newView, params)
            }

        // Switches to the name-entry layout but does not clear the property already stored in the
        // registration model; the rebuild keeps the earlier row highlighted.
        newView.setOnClickListener {
            showNewPropertyLayout()
            populatePropertyList(properties, selectedIndex)
            bottomSheetDialog?.dismiss()

            Analytics.trackEvent(analytics, "property_name_created")
        }
    }

    private fun startContinueAnimation() {
        // Named as an animation but only disables continue; it pairs with stopContinueAnimation,
        // which enables it.
        binding.continueButton.disableButton()
    }

    private fun stopContinueAnimation() {
        binding.continueButton.enableButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; the bottom sheet and
        // dialogView are kept and are replaced on the next onViewCreated.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views, including the bottom sheet, are created before properties are requested, so a
        // result arriving afterwards can fill the sheet.
        initializeViews()
        loadRegistration()
        loadProperties()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance before any view exists; the callbacks use binding,
        // so they depend on emissions arriving only while the view is alive.
        observe(propertiesViewModel.state, ::onPropertiesStateChanged)
        observe(propertiesViewModel.failure, ::onFailureOccurred)

        observe(lockRegistrationViewModel.getPropertyNameState()) {
            // A valid name enables continue; an empty or invalid one disables it. A null result
            // throws.
            when (it!!) {
                is ValidationResult.Valid -> stopContinueAnimation()
                is ValidationResult.Empty -> startContinueAnimation()
                is ValidationResult.Invalid -> startContinueAnimation()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container; the fragment framework attaches the returned root
        // itself.
        _binding = LockRegistrationPropertySelectionBinding.inflate(inflater)
        return binding.root
    }

}
