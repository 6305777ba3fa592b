/*
 * Shows the success screen at the end of pin pad lock registration, with a looping fireworks
 * animation. The continue button is enabled from the start. Pressing it runs the back handling and
 * then asks MainActivity to show the pin pad instructions dialog.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import app.binding.PinPadLockSuccessBinding
import fennezo.common.presentation.extensions.hide
import solvomex.core.framework.BaseFragment
import solvomex.features.MainActivity

class PinPadLockRegistrationSuccessfulFragment : BaseFragment() {

    private var _binding: PinPadLockSuccessBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PinPadLockSuccessBinding.inflate(inflater)
        // Returns the binding's rootView, not root as the other screens do.
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        startFireworks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initializeViews() {
        initializeContinueButton()
    }

    private fun initializeContinueButton() = with(binding) {
        continueButton.enableButton()
        continueButton.setButtonListener {
            // Back handling runs first; the dialog is then requested from the hosting activity.
            handleBackPress()
            openMainActivity()
        }
    }

    /**
     * With no attached activity the cast yields null and no dialog is shown.
     */
    private fun openMainActivity() {
        (activity as MainActivity?)?.showPinPadInstructionsDialog()
    }

    /**
     * Hides the view and sets the animation to loop forever at 1.4x speed from frame 0. After
     * delay milliseconds it shows the view and starts playback, so the blank view is never seen
     * before the animation runs.
     */
    private fun playFireworks(view: LottieAnimationView, delay: Long) {
        view.hide()
        view.setAnimation("fireworks.json")
        view.speed = 1.4f
        view.setMinFrame(0)
        view.repeatCount = ValueAnimator.INFINITE
        Handler().postDelayed(
            {
                view.visibility = View.VISIBLE
                view.playAnimation()
            },
            delay
        )
    }

    private fun startFireworks() {
        // Starts the fireworks 150 ms after the view is created.
        playFireworks(binding.animationView, 150)
    }
}
