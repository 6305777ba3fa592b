/*
 * Adapts the invite-name screen to the pin-pad flow. On creation it watches the shared
 * InviteViewModel's send results and failures. A SendSuccess event moves the user to the
 * invite-sent screen. The continue button hides the keyboard, shows loading and calls sendInvite
 * after a delay. A failure re-enables the button so the user can retry.
 */
package solvomex.features.keyowners.pinpad.invites

import android.os.Bundle
import android.os.Handler
import androidx.navigation.fragment.findNavController
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.keyowners.invites.InviteNameFragment
import solvomex.features.keyowners.invites.InviteViewModel

class PinPadInviteNameFragment : InviteNameFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(inviteViewModel.sendResult, ::onInviteStateChanged)
        observe(inviteViewModel.failure, ::onFailureOccurred)
    }

    // ADD OBSERVERS

    private fun onInviteStateChanged(state: InviteViewModel.ViewModelEvent?) {
        // Only SendSuccess leads anywhere; every other event is ignored.
        when (state!!) {
            is InviteViewModel.ViewModelEvent.SendSuccess -> navigateToInviteSent()
            else -> {
            }
        }
    }

    private fun navigateToInviteSent() {
        findNavController().navigateSafely(R.id.toInviteSent, null, null, null)
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Runs after the base failure handling so the button, locked when sending started, can be
        // tapped again for a retry.
        continueButton.enableButton()
    }

    override fun initializeContinueButton() {
        continueButton.setButtonListener {
            hideKeyboard()

            // Sending starts 500 ms after the keyboard is hidden. The button is locked at the tap
            // and stays locked until a failure unlocks it.
            continueButton.startLoading()
            val handler = Handler()
            handler.postDelayed({
                inviteViewModel.sendInvite()
            }, 500)
        }
        stopLoading()
    }

    // HANDLE USER ACTIONS

    override fun onContinueClicked() {
        // Goes straight to the sent screen only when isNameEntered() is true; otherwise the tap
        // does nothing here.
        if (isNameEntered()) {
            navigateToInviteSent()
        }
    }
}
