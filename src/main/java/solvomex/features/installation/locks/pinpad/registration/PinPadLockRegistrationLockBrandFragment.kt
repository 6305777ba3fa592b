/*
 * Lets the user choose a pin-pad lock brand from a bottom-sheet list, or type one by hand, and
 * passes the choice to the registration view model for validation. The continue button is enabled
 * or disabled from the validation state the fragment observes. setupViews builds the dialog once,
 * and populateLockBrandOptions rebuilds its rows after every pick so the highlighted row follows
 * selectedLockIndex. Continue resets the index, then navigates after a short delay posted to a
 * main-thread handler; onDestroyView clears those posts and the dialog.
 */
package solvomex.features.installation.locks.pinpad.registration

import analytics.Analytics as AnalyticsTracker
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.PinPadLockBrandBinding
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.hide as setGone
import fennezo.common.presentation.extensions.invisible as setInvisible
import fennezo.common.presentation.extensions.show as setVisible
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.extensions.setTextColorFromAttr
import app.password.ValidationResult

class PinPadLockRegistrationLockBrandFragment : BaseFragment() {

    private var _binding: PinPadLockBrandBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Koin's sharedViewModel scopes this to the host activity, so its brand state is shared with
     * the other registration screens.
     */
    private val lockRegistrationViewModel: PinPadLockRegistrationViewModel by sharedViewModel()

    private var dialogContentView: View? = null
    private var optionsDialog: BottomSheetDialog? = null
    /**
     * -1 means nothing picked; no row index matches it, so no row is highlighted.
     */
    private var selectedLockIndex: Int = -1
    private val navigationHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PinPadLockBrandBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupLockBrandList, because setupOptionsDialog creates
        // dialogContentView; without it the rows are silently not added.
        setupViews()
        setupLockBrandList()
        AnalyticsTracker.trackScreen(baseActivity, "enter_lock_brand_screen")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Valid enables continue, Empty and Invalid disable it, and any other result leaves the
        // button as it was.
        observe(lockRegistrationViewModel.lockBrandState) {
            when (it) {
                is ValidationResult.Valid -> {
                    enableContinueButton()
                }
                is ValidationResult.Empty -> {
                    disableContinueButton()
                }
                is ValidationResult.Invalid -> {
                    disableContinueButton()
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        // Drops a navigation still waiting from the continue button, so it does not run against a
        // view that is gone.
        navigationHandler.removeCallbacksAndMessages(null)
        optionsDialog?.dismiss()
        optionsDialog = null
        super.onDestroyView()
        // Cleared after super so view teardown still sees the binding; later reads through binding
        // will throw.
        _binding = null
    }

    private fun setupViews() {
        setupBackButton()
        setupOptionsButton()
        setupOptionsDialog()
        setupLockBrandEditText()
        setupContinueButton()
    }

    private fun setupOptionsButton() {
        binding.lockBrandOptionsButton.setOnClickListener {
            showOptionsDialog()
        }
    }

    private fun setupOptionsDialog() {
        // Inflated without a parent because the content is handed to the dialog on the next line.
        dialogContentView = layoutInflater.inflate(R.layout.dialog_home_property_options, null)
        optionsDialog = BottomSheetDialog(requireContext()).also {
            it.setContentView(dialogContentView!!)
        }
    }

    private fun setupLockBrandList() {
        val items = listOf(
            "Yale Doorman",
            "Yale keyless connected smart lock",
            "Yale x Nest",
            "Yale Linus with keypad",
            "ID lock 150",
            "Danalock Danapad V3",
            "August keypad",
            "Nuki Keypad",
            "Other"
        )
        // The field outlives the view, so a recreated view re-highlights the last picked row but
        // does not restore the header or text field.
        populateLockBrandOptions(items, selectedLockIndex)
    }

    private fun showOptionsDialog() {
        optionsDialog?.show()
    }

    private fun populateLockBrandOptions(stringList: List<String>, index: Int) {
        val propertiesLayout = dialogContentView?.findViewById<LinearLayout>(R.id.propertiesLayout)
        // Clearing first keeps each rebuild after a click from stacking a second copy of the rows.
        propertiesLayout?.removeAllViews()

        val promptItemLayout = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration_prompt, null)
        val promptItemTitleTextView = promptItemLayout.findViewById<TextView>(R.id.promptTextView)
        promptItemTitleTextView.text = getString(R.string.select_lock)
        propertiesLayout?.addView(
            promptItemLayout,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Fixes the row at 50 dp; on a screen with density 2.0 that is 100 px.
                height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    resources.displayMetrics
                ).toInt()
            }
        )

        for ((i, item) in stringList.withIndex()) {
            val itemLayout = layoutInflater.inflate(R.layout.dialog_item_property_lock_registration, null)
            val nameTextView = itemLayout.findViewById<TextView>(R.id.nameTextView)
            val radioButton = itemLayout.findViewById<RadioButton>(R.id.radio)
            // Invisible rather than gone, so the radio keeps its space and row text stays aligned.
            radioButton.setInvisible()
            nameTextView.text = item
            if (i == index) {
                // Only the row whose position equals index gets the primary colour and bold face.
                nameTextView.setTextColorFromAttr(R.attr.labelColorPrimary)
                nameTextView.setTypeface(
                    nameTextView.typeface,
                    Typeface.BOLD
                )
            }
            propertiesLayout?.addView(
                itemLayout,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50f,
                        resources.displayMetrics
                    ).toInt()
                }
            )
            itemLayout.setOnClickListener {
                // The listener captures this row's i, so each row records its own position.
                selectedLockIndex = i
                // The last entry lets the user type the brand by hand
                if (i == stringList.size - 1) {
                    // For the last entry ("Other", index 8 of 9), the field is cleared and "" is
                    // validated, keeping continue off until the user types a brand.
                    binding.headerLabel.text =
                        getString(R.string.lock_registration_lock_brand_other_header)
                    binding.lockBrandTextInputLayout.setVisible()
                    binding.lockBrandEditText.setText("")
                    lockRegistrationViewModel.validateLockBrand("")
                    binding.lockBrandInfoTextView.setGone()
                } else {
                    binding.headerLabel.text =
                        getString(R.string.lock_registration_lock_brand_header)
                    binding.lockBrandTextInputLayout.setGone()
                    binding.lockBrandEditText.setText("")
                    // Runs after the field is cleared, so the brand name is the last value
                    // validated even if clearing triggers the text listener.
                    lockRegistrationViewModel.validateLockBrand(stringList[selectedLockIndex])
                    binding.lockBrandInfoTextView.setVisible()
                }
                showSelectedLockBrand(stringList, selectedLockIndex)
                // Rebuilds every row so the new pick is highlighted and the old highlight is
                // dropped.
                populateLockBrandOptions(stringList, selectedLockIndex)
                // The sheet closes only after the rows are rebuilt, so it shows the new highlight
                // when opened again.
                optionsDialog?.dismiss()
            }
        }
    }

    private fun showSelectedLockBrand(stringList: List<String>, index: Int) {
        // Throws for an index outside the list; callers pass only a clicked row's position.
        binding.lockBrandName.setText(stringList[index])
        binding.lockBrandName.setTextColorFromAttr(R.attr.labelColorPrimary)
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            handleBackPress()
        }
    }

    private fun setupContinueButton() {
        binding.continueButton.setButtonListener {
            // Only the index is reset; the shown brand name and the view model state stay as they
            // are.
            selectedLockIndex = -1
            hideKeyboard()
            // The 300 ms delay gives the keyboard time to close before the screen changes.
            navigationHandler.postDelayed({
                navigateToUnlockNotes()
            }, 300)
        }
    }

    private fun setupLockBrandEditText() {
        binding.lockBrandEditText.setOnTextChanged {
            // Each edit is validated, and the observer in onCreate turns the result into the
            // continue button's state.
            lockRegistrationViewModel.validateLockBrand(it)
        }
    }

    private fun navigateToUnlockNotes() {
        val navController = findNavController()
        navController.navigateSafely(R.id.toUnlockNotes, null, null, null)
    }

    private fun enableContinueButton() {
        binding.continueButton.enableButton()
    }

    private fun disableContinueButton() {
        binding.continueButton.disableButton()
    }
}
