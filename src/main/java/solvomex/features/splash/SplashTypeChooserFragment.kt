/*
 * Decides, as soon as its view exists, where the registration flow starts, based on the invite
 * arguments it was opened with. It clears the activity-scoped registration view model, stores the
 * invite type and id, seeds it with the invited phone number or email, then navigates on. No
 * invite goes to the mobile number screen, a phone invite to the email video screen and an email
 * invite to the mobile number video screen.
 */
package solvomex.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.mukesh.countrypicker.CountryPicker
import app.binding.RegistrationTypeChooserBinding
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.parseCountryCode
import solvomex.features.registration.RegistrationUiModel.InviteType
import solvomex.features.registration.RegistrationViewModel

class SplashTypeChooserFragment : BaseFragment() {

    private var _binding: RegistrationTypeChooserBinding? = null

    private val binding get() = _binding!!

    // Shared with the activity so the following registration screens see the same state
    private val registrationViewModel: RegistrationViewModel by lazy {
        requireActivity().getViewModel<RegistrationViewModel>()
    }

    /**
     * True only when both the invite id and the phone number are non-empty; null arguments make it
     * false.
     */
    private val isPhoneNumberInvite: Boolean
        get() = !arguments?.getString("arg_invite_id", "").isNullOrEmpty() &&
                !arguments?.getString("arg_phone_number", "").isNullOrEmpty()

    private val isEmailInvite: Boolean
        get() = !arguments?.getString("arg_invite_id", "").isNullOrEmpty() &&
                !arguments?.getString("arg_email", "").isNullOrEmpty()

    /**
     * Also true when the fragment has no arguments at all, so a plain launch counts as no invite.
     */
    private val hasNoInvite: Boolean
        get() = arguments?.getString("arg_invite_id", "").isNullOrEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RegistrationTypeChooserBinding.inflate(inflater)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reset has to come before routing, otherwise it would wipe the invite values that
        // routeToNextScreen stores.
        registrationViewModel.resetForm()
        routeToNextScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Branches are tried in order, so arguments carrying both a phone number and an email take the
     * phone path. An invite id with neither phone nor email matches no branch and nothing is
     * navigated.
     */
    private fun routeToNextScreen() {
        when {
            hasNoInvite -> {
                registrationViewModel.setInviteType(InviteType.NONE)
                navigateToMobileNumberDefault()
            }

            isPhoneNumberInvite -> {
                registrationViewModel.setInviteType(InviteType.INVITE_PHONE_NUMBER)
                // The branch condition already proved the invite id is non-empty, so the !! here
                // does not meet null.
                registrationViewModel.setInviteId(arguments?.getString("arg_invite_id")!!)
                val phoneNumber = arguments?.getString("arg_phone_number")!!
                applyPhoneNumber(phoneNumber)
                navigateToSplashVideoEmail()
            }

            isEmailInvite -> {
                registrationViewModel.setInviteType(InviteType.INVITE_EMAIL)
                registrationViewModel.setInviteId(arguments?.getString("arg_invite_id")!!)
                registrationViewModel.validateEmail(arguments?.getString("arg_email")!!)
                navigateToSplashVideoMobileNumber()
            }
        }
    }

    private fun navigateToSplashVideoMobileNumber() {
        navigateSafely(
            findNavController(),
            R.id.toSplashVideoMobileNumber
        )
    }

    private fun navigateToSplashVideoEmail() {
        navigateSafely(
            findNavController(),
            R.id.toSplashVideoEmail,
        )
    }

    /**
     * Uses the same action as navigateToSplashVideoMobileNumber, so the no-invite and email-invite
     * paths land on one destination.
     */
    private fun navigateToMobileNumberDefault() {
        navigateSafely(
            findNavController(),
            R.id.toSplashVideoMobileNumber
        )
    }

    /**
     * Splits an international number into country and local part before validation. For example
     * "+44 20 7946 0000" becomes "+442079460000"; if the parsed ISO code maps to a country whose
     * dial code is "+44", the model gets that country and "2079460000". With no parsed code the
     * whole stripped number is validated.
     */
    private fun applyPhoneNumber(fullNumber: String) {
        val internationalNumberWithoutSpaces = fullNumber.replace(" ", "")
        val numberCountryCode =
            internationalNumberWithoutSpaces.parseCountryCode(requireContext())
        if (numberCountryCode.isEmpty()) {
            registrationViewModel.validatePhoneNumber(internationalNumberWithoutSpaces)
        } else {
            val countryPicker =
                CountryPicker.Builder().with(requireContext())
                    .build()
                    .getCountryByIso(numberCountryCode)
            registrationViewModel.setCountry(countryPicker)
            registrationViewModel.validatePhoneNumber(
                internationalNumberWithoutSpaces.replace(countryPicker.dialCode, "")
            )
        }
    }

    companion object
}
