/*
 * Lets the user choose how to invite someone, by phone number or by email, with a tab bar
 * switching a ViewFlipper between the two input pages. Typed text, country picks and imported
 * contacts are all passed to an InviteViewModel shared with the host activity, which validates
 * them and checks registration. The fragment observes the view model's phoneValidation,
 * emailValidation and registrationState streams to toggle the two continue buttons and to navigate
 * to either the name step or the permissions step. The binding exists only between onCreateView
 * and onDestroyView. The chosen country is kept in the view model so it survives view recreation.
 */
package solvomex.features.keyowners.invites

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.binding.InviteTypeFragmentBinding
import app.password.ValidationResult
import logging.Logger
import com.google.android.material.tabs.TabLayout
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.getCountryOrDefault
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.parseCountryCode
import solvomex.core.framework.extensions.setOnTextChanged
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
class InviteTypeFragment : BaseFragment() {

    /**
     * Resolved from the activity scope, so the later invite steps see the same uiModel, country
     * and door id; lazy so it is only looked up once the fragment is in use.
     */
    private val inviteViewModel: InviteViewModel by lazy {
        getSharedViewModel<InviteViewModel>()
    }

    private val contactPermissions = listOf(Manifest.permission.READ_CONTACTS)
    /**
     * Non-null only between onCreateView and onDestroyView; delayed callbacks read this nullable
     * field instead of binding so they do nothing once the view is gone.
     */
    private var _binding: InviteTypeFragmentBinding? = null
    /**
     * Assigned in initializeCountryPicker during onViewCreated; onPhoneContactSelected uses it,
     * which works because the contacts button is wired in the same pass.
     */
    private lateinit var countryPicker: CountryPicker

    companion object {
        /**
         * Matches the contact picker's result in onActivityResult; other request codes are ignored
         * there.
         */
        private const val IMPORT_CONTACT_REQUEST_CODE = 5001
    }

    private val binding: InviteTypeFragmentBinding get() = _binding!!

    /**
     * The show/hide helpers map to disable/enable: the show variants disable a continue button and
     * the hide variants enable it, and the observers call the hide variants only for Valid
     * results.
     */
    private fun showPhoneContinueButton() {
        binding.continueButton1.disableButton()
    }

    private fun showEmailContinueButton() {
        binding.continueButton2.disableButton()
    }

    private fun hidePhoneContinueButton() {
        binding.continueButton1.enableButton()
    }

    private fun hideEmailContinueButton() {
        binding.continueButton2.enableButton()
    }

    private fun openContactPicker() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Setting the phone content type makes the picker return a phone data row, which is why
        // onActivityResult can read Phone.NUMBER from the returned URI.
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intent, IMPORT_CONTACT_REQUEST_CODE)
    }

    @Suppress("SameParameterValue")
    private fun dpToPx(dp: Int): Int {
        // Uses system display metrics, not the fragment's resources; at density 2.75, dpToPx(8)
        // gives (8 * 2.75).toInt() = 22.
        val displayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density).toInt()
    }

    fun showSoftKeyboard(view: EditText?) {
        // Returns quietly when the fragment is detached, such as when the delayed keyboard post
        // runs after leaving.
        val activity = activity ?: return

        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(view, 0)
        }
    }

    private fun onPhoneContactSelected(phone: String) {
        // Spaces are stripped first, e.g. "+1 555 0100" becomes "+15550100".
        val phoneNumber = phone.replace(" ", "")
        // An empty result means no country was recognised, and the whole number goes into the
        // field unchanged.
        val phoneCountryCode = phoneNumber.parseCountryCode(requireContext())

        if (phoneCountryCode.isEmpty()) {
            binding.phoneNumberEditText.setText(phoneNumber)
        } else {
            val country = countryPicker.getCountryByIso(phoneCountryCode)

            // Trigger the storing of the country in the ViewModel
            inviteViewModel.setCountry(country)
            showCountry(country)
            updateCountryCodePadding()

            // String.replace removes every occurrence of the dial code, so with dial code "+1" the
            // number "+15550100" is shown as "5550100" beside the picked country.
            val phoneNumberWithoutCountryCode = phoneNumber.replace(country.dialCode, "")
            binding.phoneNumberEditText.setText(phoneNumberWithoutCountryCode)
        }
    }

    private fun initializeMobilePhoneEditText() {
        binding.phoneNumberEditText.hint = "78794432234"

        // The raw text is logged, and the number is validated with spaces removed so that
        // formatted and unformatted input are treated the same.
        binding.phoneNumberEditText.setOnTextChanged {
            Logger.log(it)
            inviteViewModel.validatePhoneNumber(it.replace(" ", ""))
        }
    }

    private fun initializeCountryPicker() {
        countryPicker = CountryPicker.Builder()
            .style(R.style.Widget_Glue_Dialog_CountryPicker)
            .with(requireContext())
            .listener { country ->
                inviteViewModel.setCountry(country)

                // Revalidates the number already typed so phoneValidation reflects the newly
                // chosen country.
                inviteViewModel.validatePhoneNumber(binding.phoneNumberEditText.text.toString().replace(" ", ""))

                showCountry(country)
                updateCountryCodePadding()
                focusPhoneNumberField()
            }
            .build()

        binding.countryClickArea.setOnClickListener {
            // The cast throws if the host activity is not an AppCompatActivity.
            countryPicker.showDialog(activity as AppCompatActivity)
        }

        // The fallback country is used only when the view model holds none yet; see
        // initializeCountry.
        initializeCountry(countryPicker.getCountryOrDefault())
    }

    private fun initializeEmailEditText() {
        binding.emailEditText.setOnTextChanged {
            Logger.log(it)
            inviteViewModel.validateEmail(it)
        }
    }

    private fun initializeImportFromContactsButton() {
        binding.contactsButton.setOnClickListener {
            // Opening the picker is passed as the callback for the permission request, with the
            // rationale and denial snackbars shown on backgroundLayout.
            requestPermissionsWithSnackbar(
                contactPermissions,
                binding.backgroundLayout,
                R.string.permission_rationale_contacts_message,
                R.string.all_permissions_denied_contacts_feedback
            ) {
                openContactPicker()
            }
        }
    }

    private fun initializeBackButton() {
        binding.backButton.setOnClickListener {
            handleBackPress()
        }
    }

    private fun initializeTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the phone page and position 1 is the email page; the flipper steps
                // back or forward between its children, and the field of the page being shown is
                // emptied.
                when (tab?.position) {
                    0 -> {
                        binding.phoneNumberEditText.setText("")
                        binding.viewFlipper.showPrevious()
                    }
                    1 -> {
                        binding.emailEditText.setText("")
                        binding.viewFlipper.showNext()
                    }
                }

            }
        })
    }

    private fun initializeContinueButtonFromMobilePhone() {
        binding.continueButton1.setButtonListener {
            // Before the phone registration check, the email validation is fed an empty value; the
            // email button does the mirror image.
            inviteViewModel.validateEmail("")
            inviteViewModel.checkPhoneRegistration()
        }

        // Both continue buttons start disabled until a Valid result arrives from the observers.
        showPhoneContinueButton()
    }

    private fun initializeContinueButtonFromEmail() {
        binding.continueButton2.setButtonListener {
            inviteViewModel.validatePhoneNumber("")
            inviteViewModel.checkEmailRegistration()
        }

        showEmailContinueButton()
    }

    /**
     * The continue buttons are wired before initializeCountryPicker, because that step can already
     * trigger a phone validation through initializeCountry.
     */
    private fun initializeViews() {
        initializeBackButton()
        initializeTabs()
        initializeContinueButtonFromMobilePhone()
        initializeContinueButtonFromEmail()
        initializeCountryPicker()
        initializeMobilePhoneEditText()
        initializeEmailEditText()
        initializeImportFromContactsButton()
    }

    private fun navigateToInviteName() {
        // The names "back" and "continueButton" pair these views with shared-element targets in
        // the destination.
        val extras = FragmentNavigatorExtras(
            binding.backButton to "back",
            binding.continueButton1 to "continueButton"
        )
        navigateSafely(findNavController(), R.id.toInviteName, null, null, extras)
    }
    private fun navigateToInvitePermissions() {
        val extras = FragmentNavigatorExtras(
            binding.backButton to "back",
            binding.continueButton1 to "continueButton"
        )
        navigateSafely(findNavController(), R.id.toInvitePermissions, null, null, extras)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        // Re-displays the stored country and recomputes the padding, which initializeCountry alone
        // does not do.
        applySavedCountry()
        focusPhoneNumberField()
        readDoorIdArgument()

        observe(inviteViewModel.phoneValidation) {
            // The !! throws if any of these streams emits null.
            when (it!!) {
                is ValidationResult.Valid -> {
                    hidePhoneContinueButton()
                }
                is ValidationResult.Empty -> {
                    showPhoneContinueButton()
                }
                is ValidationResult.Invalid -> {
                    showPhoneContinueButton()
                }
            }
        }

        observe(inviteViewModel.emailValidation) {
            when (it!!) {
                is ValidationResult.Valid -> {
                    hideEmailContinueButton()
                }
                is ValidationResult.Empty -> {
                    showEmailContinueButton()
                }
                is ValidationResult.Invalid -> {
                    showEmailContinueButton()
                }
            }
        }
        observe(inviteViewModel.registrationState) {
            when (it!!) {
                is InviteViewModel.RegistrationState.Registered -> {
                    // A registered invitee skips the name step, so any name entered earlier is
                    // cleared first.
                    inviteViewModel.uiModel.name = null
                    navigateToInvitePermissions()
                }
                is InviteViewModel.RegistrationState.NotRegistered -> {
                    navigateToInviteName()
                }
                else -> {
                }
            }
        }
    }

    private fun applySavedCountry() {
        showCountry(inviteViewModel.uiModel.country)
        updateCountryCodePadding()
    }

    private fun initializeCountry(country: Country) {
        // Only the first run stores the default country and validates against it; later view
        // recreations keep the saved one.
        if (inviteViewModel.uiModel.country == null) {
            inviteViewModel.setCountry(country)
            inviteViewModel.validatePhoneNumber(binding.phoneNumberEditText.text.toString())

            showCountry(country)
        } else {
            showCountry(inviteViewModel.uiModel.country)
        }
    }

    private fun showCountry(country: Country?) {
        if (country == null) {
            return
        }
        binding.countryFlag.setImageResource(country.flag)
        binding.countryCode.text = country.dialCode
    }

    private fun readDoorIdArgument() {
        // The door id is optional; without the "arg_door_id" argument the view model is left
        // unchanged.
        val doorId = arguments?.getString("arg_door_id", null)
        doorId?.let { inviteViewModel.setDoorId(it) } ?: return
    }

    private fun setLeftPadding(view: View?, leftPadding: Int) {
        if (view != null) {
            view.setPadding(leftPadding, view.paddingTop, view.paddingRight, view.paddingBottom)
        }
    }

    private fun focusPhoneNumberField() {
        binding.phoneNumberEditText.requestFocus()

        // The keyboard is requested 250 ms after focus, and only while the view still exists.
        binding.phoneNumberEditText.postDelayed(
            { showSoftKeyboard(_binding?.phoneNumberEditText) },
            250
        )
    }

    private fun updateCountryCodePadding() {
        // Posted so that widths are measured after layout, since they read 0 before it. For
        // example, flag 60 + chevron 24 (margin 8) + code 40 (margin 8) + 22 for 8dp gives a left
        // padding of 162 px, so typed digits start after the prefix.
        binding.phoneNumberRelativeLayout.post {
            val padding = binding.countryFlag.width +
                ((binding.countryFlag.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) +
                binding.chevron.width +
                ((binding.chevron.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) +
                binding.countryCode.width +
                ((binding.countryCode.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) +
                dpToPx(8)

            setLeftPadding(binding.phoneNumberEditText, padding)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and unrelated requests fall through with nothing done.
        if (requestCode == IMPORT_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Throws if an OK result carries no intent or no URI.
            val uri = data!!.data!!

            val contentResolver = requireActivity().contentResolver

            val cursor = contentResolver.query(uri, null, null, null, null)
            if (cursor == null) {
                return
            }

            try {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; getColumnIndex returns -1 if the row lacks a
                    // NUMBER column.
                    val phone = cursor.getString(
                        cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )

                    onPhoneContactSelected(phone)
                }
            } finally {
                cursor.close()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the root is returned and attached by the fragment framework.
        _binding = InviteTypeFragmentBinding.inflate(inflater)
        return binding.root
    }
}
