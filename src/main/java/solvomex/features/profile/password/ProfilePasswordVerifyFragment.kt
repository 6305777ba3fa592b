/*
 * First step of a password change: the user enters the current password, which is checked with the
 * same length rule as the new one. The continue button makes no server call. It navigates to the
 * update screen, passing the validated password as an argument and sharing the back button as a
 * transition element. The view binding exists only between onCreateView and onDestroyView.
 */
package solvomex.features.profile.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.binding.ProfilePasswordVerifyBinding
import app.failure.SingleEventLiveData
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.password.ValidationResult
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.views.AnimationButton
import solvomex.features.profile.base.ProfileBaseEditTextFragment
import solvomex.features.profile.password.ProfilePasswordUpdateFragment.Companion.ARG_OLD_PASSWORD

class ProfilePasswordVerifyFragment : ProfileBaseEditTextFragment() {

    private val viewModel: ProfilePasswordVerifyViewModel by viewModel()
    private var binding: ProfilePasswordVerifyBinding? = null
    private val nonNullBinding get() = binding!!

    override fun getUiEvents(): SingleEventLiveData<ValidationResult> = viewModel.validationResult
    override fun getContinueButton(): AnimationButton = nonNullBinding.continueButton
    override fun getBackButton(): View = nonNullBinding.back
    override fun getPasswordEditText(): EditText = nonNullBinding.passwordEditText

    override fun initializeViews() {
        super.initializeViews()
        hideEndIcon()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfilePasswordVerifyBinding.inflate(inflater)
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Continuing only navigates; the old password is checked later, when the update screen calls
     * the repository.
     */
    override fun onUpdateClicked() = navigateToPasswordUpdate()

    override fun onTextEntered(input: String) {
        nonNullBinding.passwordTextInputLayout.setEndIconVisible(input.isNotEmpty())
        viewModel.validatePassword(input)
    }

    private fun hideEndIcon() = nonNullBinding.passwordTextInputLayout.setEndIconVisible(false)

    private fun navigateToPasswordUpdate() {
        val args = Bundle().apply {
            // validatedPassword is null if the last input failed validation, and the update screen
            // then reads a null argument.
            putString(ARG_OLD_PASSWORD, viewModel.validatedPassword)
        }
        // Maps the back view to the transition name "back" so it can be a shared element on the
        // destination.
        val extras = FragmentNavigatorExtras(
            nonNullBinding.back to "back",
        )
        // Called with null navigation options, so only the args and the shared-element extras are
        // passed.
        findNavController()
            .navigateSafely(R.id.toProfilePasswordUpdate, args, null, extras)
    }
}
