/*
 * First invite step, which collects the invitee's name. Each text change is trimmed and handed to
 * the shared InviteViewModel, and its nameValidation events drive the continue button through the
 * base class. Continue moves to the permissions step only when the view model already holds a
 * non-empty name, and the back button is passed along as a shared element.
 */
package solvomex.features.keyowners.invites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.binding.InviteNameBinding
import fennezo.solvomex.R
import solvomex.core.framework.extensions.navigateSafely

open class InviteNameFragment : InviteBaseEditTextFragment() {

    private var _binding: InviteNameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!

    /**
     * Getters read the binding on each access, so the base class must use them only while the view
     * exists.
     */
    override val eventFlow get() = inviteViewModel.nameValidation
    override val continueButton get() = binding.continueButton
    override val editText get() = binding.nameEditText

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupBackButton() {
        binding.back.setOnClickListener { handleBackPress() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = InviteNameBinding.inflate(inflater)
        return binding.rootView
    }

    fun isNameEntered(): Boolean {
        // Checks the name stored in the view model's uiModel, not the field's current text.
        return !inviteViewModel.uiModel.name.isNullOrEmpty()
    }

    private fun navigateToInvitePermissions() {
        val transitionBack = binding.back
        // The back button is mapped to the transition name "back", so the next screen can animate
        // it as a shared element.
        navigateSafely(
            navController = findNavController(),
            id = R.id.toInvitePermissions,
            extras = FragmentNavigatorExtras(transitionBack to "back")
        )
    }

    override fun onContinueClicked() {
        if (isNameEntered()) {
            navigateToInvitePermissions()
        }
    }

    override fun onTextChanged(input: String) {
        // Input is trimmed first, so " ab " is validated as "ab".
        inviteViewModel.validateName(input.trim())
    }

    override fun onDestroyView() {
        // super runs first, so pending callbacks are cancelled and the keyboard is hidden while
        // the binding is still set.
        super.onDestroyView()
        _binding = null
    }
}
