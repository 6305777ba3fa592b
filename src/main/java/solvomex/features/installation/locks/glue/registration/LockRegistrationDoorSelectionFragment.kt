/*
 * Runs the door step of lock registration. It loads the doors of the property held in the shared
 * LockRegistrationViewModel, then shows either a bottom-sheet picker of existing doors or a form
 * for naming a new door. Door list states from DoorsViewModel decide which layout is visible, and
 * door-name validation states from the shared model turn the continue button on or off. Choosing a
 * door with no locks stores it in the shared model, while choosing a door that has locks switches
 * to a support layout. Continue hides the keyboard, waits briefly, then navigates to the barcode
 * scanner.
 */
package solvomex.features.installation.locks.glue.registration

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.binding.LockRegistrationDoorSelectionBinding
import app.password.ValidationResult
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.features.properties.PropertyUiModel

class LockRegistrationDoorSelectionFragment : BaseFragment() {

    /**
     * Created in setUpViews and dismissed and cleared in onDestroyView, so the sheet does not stay
     * on screen after the view is gone.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Content view of the bottom sheet; populateDoorList looks up propertiesLayout inside it every
     * time it rebuilds the rows.
     */
    private var propertiesDialogView: View? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that window.
     */
    private var binding: LockRegistrationDoorSelectionBinding? = null
    private val doorsViewModelLazy: DoorsViewModel by viewModel()
    // Shared with the hosting activity so the registration flow keeps one instance
    private val lockRegistrationViewModelLazy: LockRegistrationViewModel by lazy {
        getSharedViewModel<LockRegistrationViewModel>()
    }
    /**
     * -1 means no door is chosen; no row index equals -1, so the picker then highlights nothing.
     */
    private var selectedDoorIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LockRegistrationDoorSelectionBinding.inflate(inflater)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpViews()
        loadDoors()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The state is force-unwrapped, so a null emission throws here.
        observe(getDoorsViewModel().uiState) { onDoorsStateChanged(it!!) }
        observe(getDoorsViewModel().failure) { onFailureOccurred(it) }
        // Only Valid enables continue; both Empty and Invalid disable it, because
        // startContinueAnimation disables the button and stopContinueAnimation enables it.
        observe(getLockRegistrationViewModelInstance().getDoorNameState()) {
            if (it is ValidationResult.Valid) {
                stopContinueAnimation()
            } else if (it is ValidationResult.Empty) {
                startContinueAnimation()
            } else if (it is ValidationResult.Invalid) {
                startContinueAnimation()
            }
        }
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): LockRegistrationDoorSelectionBinding = this.binding!!

    private fun getDoorsViewModel(): DoorsViewModel = doorsViewModelLazy

    private fun getLockRegistrationViewModelInstance(): LockRegistrationViewModel = lockRegistrationViewModelLazy

    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        binding = null
    }

    private fun setUpViews() {
        bindDoorHeaders()
        bindSupportText()
        initializeBackButton()
        initializeDoorSelectionButton()
        initializeDoorSelectionDialog()
        initializeDoorNameEditTexts()
        initializeContinueButton()
    }

    private fun initializeBackButton() {
        getBinding().backButton.setOnClickListener { onBackClicked(it) }
    }

    private fun initializeContinueButton() {
        getBinding().continueButton.setButtonListener {
            // Clears the choice so that a door list rebuilt after returning to this screen starts
            // with no row highlighted.
            selectedDoorIndex = -1
            hideKeyboard()
            // The no-argument Handler uses the current thread's looper, so the 300 ms delayed
            // navigation runs on the main thread once the keyboard has started hiding.
            val handler = android.os.Handler()
            handler.postDelayed(
                {
                    // If the view was destroyed during the 300 ms wait, binding is null and
                    // navigation is skipped.
                    if (binding != null) navigateToBarcodeScanner()
                },
                300,
            )
        }
    }

    private fun initializeDoorNameEditTexts() {
        // Both fields feed the same setDoorName, so whichever field the user types in last
        // supplies the name; the layout switches clear both fields.
        getBinding().nameEditText.setOnTextChanged {
            getLockRegistrationViewModelInstance().setDoorName(it)
        }

        getBinding().nameEditText2.setOnTextChanged {
            getLockRegistrationViewModelInstance().setDoorName(it)
        }
    }

    private fun initializeDoorSelectionDialog() {
        // Inflated without a parent, so the sheet content is built independently of the fragment's
        // view tree.
        propertiesDialogView = layoutInflater.inflate(R.layout.dialog_home_property_options, null)

        bottomSheetDialog = BottomSheetDialog(requireActivity()).apply {
            setContentView(propertiesDialogView!!)
        }
    }

    private fun bindDoorHeaders() {
        // The property may be null, in which case a null name is formatted into the header string.
        getBinding().headerLabel.text = getString(
            R.string.lock_registration_door_header,
            getLockRegistrationViewModelInstance().getLockRegistrationUiModel().property?.name,
        )
        getBinding().headerLabel2.text = getString(
            R.string.lock_registration_door_header,
            getLockRegistrationViewModelInstance().getLockRegistrationUiModel().property?.name,
        )
    }

    private fun initializeDoorSelectionButton() {
        getBinding().doorOptionsButton.setOnClickListener { onDoorSelectionClicked(it) }
    }

    private fun onBackClicked(view: View) {
        handleBackPress()
    }

    private fun bindSupportText() {
        // API 24 and above take the explicit compact mode; older versions fall back to the
        // single-argument form.
        getBinding().supportLabel.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(getString(R.string.customer_support), Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(getString(R.string.customer_support))
            }
    }

    private fun onDoorSelectionClicked(view: View) {
        showDoorSelectionDialog()
    }

    private fun loadDoors() {
        // Force-unwraps the property, so the shared model must already hold one when this screen
        // opens.
        getDoorsViewModel().loadData(
            getLockRegistrationViewModelInstance().getLockRegistrationUiModel().property!!.propertyId,
        )
    }

    private fun navigateToBarcodeScanner() {
        // Navigates with no arguments, options or extras.
        findNavController().navigateSafely(
            R.id.toBarcodeScanner,
            null,
            null,
            null,
        )
    }

    private fun onDoorsStateChanged(state: UIState) {
        // Success shows the picker layout and rebuilds the sheet rows with the current selection.
        // Empty shows the new-door form. Any other state leaves the views as they are.
        when (state) {
            is UIState.Success -> {
                getBinding().progressBar.hide()
                showExistingDoorLayout()
                // Unchecked cast: the data is assumed to be a list of door models.
                populateDoorList(state.data as List<PropertyUiModel.DoorUiModel>, selectedDoorIndex)
            }
            is UIState.Empty -> {
                getBinding().progressBar.hide()
                showNewDoorLayout()
            }
            else -> {}
        }
    }

    private fun showSelectedDoor(list: List<PropertyUiModel.DoorUiModel>, doorIndex: Int) {
        // doorIndex must be a valid position in list.
        getBinding().doorName.text = list[doorIndex].name
        getBinding().doorName.setTextColor(Color.BLACK)
        stopContinueAnimation()
    }

    private fun showDoorSelectionDialog() {
        bottomSheetDialog?.show()
    }

    private fun showExistingDoorLayout() {
        getBinding().existingDoorLayout.show()
        getBinding().newDoorLayout.hide()
        getBinding().newDoorSupportLayout.hide()
        getBinding().continueButton.show()
        // Continue starts disabled until a door is picked or a valid name arrives.
        startContinueAnimation()
        analytics.trackScreen("choose_door_screen")
    }

    private fun showNewDoorSupportLayout() {
        getBinding().existingDoorLayout.hide()
        getBinding().newDoorLayout.hide()
        getBinding().newDoorSupportLayout.show()
        getBinding().continueButton.show()
        getBinding().nameEditText.text?.clear()
        getBinding().nameEditText2.text?.clear()
        startContinueAnimation()
    }

    private fun showNewDoorLayout() {
        getBinding().existingDoorLayout.hide()
        getBinding().newDoorLayout.show()
        getBinding().newDoorSupportLayout.hide()
        getBinding().continueButton.show()
        getBinding().nameEditText.text?.clear()
        getBinding().nameEditText2.text?.clear()
        startContinueAnimation()
        analytics.trackScreen("create_door_screen")
    }

    private fun populateDoorList(list: List<PropertyUiModel.DoorUiModel>, selectedDoor: Int) {
        // If this view is missing, propertiesLayout is null and every addView below becomes a
        // no-op.
        val propertiesLayout: LinearLayout? =
            propertiesDialogView?.findViewById(R.id.propertiesLayout)
        // Removes old rows so that repeated rebuilds do not duplicate them.
        propertiesLayout?.removeAllViews()

        // Header row comes first, then one row per door, then the create-new row last.
        val promptView = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration_prompt, null)
        val promptTextView: TextView = promptView.findViewById(R.id.promptTextView)
        promptTextView.text = getString(R.string.choose_your_door)
        promptView.let {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Converts 50 dp to pixels; at a density of 2.0 this gives 100 px per row.
            layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                resources.displayMetrics,
            ).toInt()
            propertiesLayout?.addView(it, layoutParams)
        }

        run initializeDoor@{
            list.forEachIndexed { index, door ->
                val doorView = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration, null)
                val nameTextView: TextView = doorView.findViewById(R.id.nameTextView)
                val radio: RadioButton = doorView.findViewById(R.id.radio)
                nameTextView.text = door.name
                // Only the row whose index matches selectedDoor is bolded and checked; with -1
                // every row stays plain.
                if (index == selectedDoor) {
                    nameTextView.setTextColor(Color.BLACK)
                    nameTextView.setTypeface(nameTextView.typeface, Typeface.BOLD)
                    radio.isChecked = true
                }
                doorView.let {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50f,
                        resources.displayMetrics,
                    ).toInt()
                    propertiesLayout?.addView(it, layoutParams)
                }

                // The listener captures this index and this list, so a click refers to the list
                // the sheet was built from.
                doorView.setOnClickListener { onDoorItemClicked(index, list, it) }
            }
        }

        // Always added after the door rows, even when the list is empty.
        val newDoorView = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration_new, null)
        val createNewTextView: TextView = newDoorView.findViewById(R.id.createNewTextView)
        createNewTextView.text = getString(R.string.create_new_door)
        newDoorView.let {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                resources.displayMetrics,
            ).toInt()
            propertiesLayout?.addView(it, layoutParams)
        }

        newDoorView.setOnClickListener { onCreateNewDoorClicked(list, it) }
    }

    private fun onCreateNewDoorClicked(list: List<PropertyUiModel.DoorUiModel>, view: View) {
        showNewDoorLayout()
        // Rebuilds the rows with the unchanged selectedDoorIndex, so any earlier highlight stays
        // in the sheet.
        populateDoorList(list, selectedDoorIndex)
        bottomSheetDialog?.dismiss()
    }

    private fun onDoorItemClicked(
        index: Int,
        list: List<PropertyUiModel.DoorUiModel>,
        view: View,
    ) {
        // Set before the lock check, so tapping a door that has locks still updates the index (for
        // example to 2) even though setDoor is not called for it.
        selectedDoorIndex = index
        // Only a door whose locks are null or empty is accepted and stored; a door that already
        // has locks leads to the support layout, where a new door must be named.
        if (list[index].locks.isNullOrEmpty()) {
            showSelectedDoor(list, selectedDoorIndex)
            getLockRegistrationViewModelInstance().setDoor(list[selectedDoorIndex])
            // Rebuilds the rows so that the sheet's highlight follows the new choice.
            populateDoorList(list, selectedDoorIndex)
        } else {
            showNewDoorSupportLayout()
        }
        // Dismissed in both branches once the tap has been handled.
        bottomSheetDialog?.dismiss()
    }

    private fun startContinueAnimation() {
        // Despite its name, this only disables the continue button.
        getBinding().continueButton.disableButton()
    }

    private fun stopContinueAnimation() {
        // Despite its name, this only enables the continue button.
        getBinding().continueButton.enableButton()
    }
}
