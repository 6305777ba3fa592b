/*
 * Ends the setup flow. onCreateView inflates the binding, and onViewCreated then wires the
 * continue button, starts the looping animation after a short delay and logs a completion event,
 * in that order. The continue button goes straight back unless the fragment's arguments hold 1
 * under the door-open-alert key. In that case it first shows the smart alerts dialog and goes back
 * from that dialog's callback. The binding exists only between onCreateView and onDestroyView.
 */
package solvomex.features.installation.results

import analytics.Analytics.Companion.track
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import app.binding.InstallationSuccessBinding
import fennezo.common.presentation.extensions.show
import solvomex.core.framework.BaseFragment

/**
 * Shown once the whole setup is done; plays a fireworks lottie animation and provides a continue button.
 */
class InstallationAllSetupSuccessfulFragment : BaseFragment() {

    private var _binding: InstallationSuccessBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only lifecycle callbacks in
     * that window may touch views.
     */
    private val binding get() = _binding!!

    private fun initializeContinueButton() {
        binding.continueButton.enableButton()

        binding.continueButton.setButtonListener {
            if (shouldShowDoorOpenAlert) {
                // Back navigation is deferred until the dialog invokes its callback, so the alert
                // is seen before leaving.
                showSmartAlertsDialog { handleBackPress() }
            } else {
                handleBackPress()
            }
        }
    }

    private fun initializeViews() {
        initializeContinueButton()
    }

    private val shouldShowDoorOpenAlert: Boolean
        get() {
            // Missing arguments give null and a missing key gives 0, so both fall through to
            // false; only an explicit 1 shows the alert.
            return arguments?.getInt(ARG_SHOULD_SHOW_DOOR_OPEN_ALERT_DIALOG, 0) == 1
        }

    private fun setupFireworks(lottieView: LottieAnimationView, animationFrameDelay: Long) {
        lottieView.show()
        lottieView.setAnimation(FIREWORKS_ANIM)
        lottieView.speed = 1.4F
        lottieView.setMinFrame(0)
        // A repeat count of -1 makes the animation loop indefinitely.
        lottieView.repeatCount = -1

        // Handler() binds to the calling thread's looper, here the main thread, so playAnimation
        // runs there 150 ms after setup.
        Handler().postDelayed(
            { lottieView.playAnimation() },
            animationFrameDelay
        )
    }

    private fun playFireworks() {
        val lottieView = binding.animationView
        val animationFrameStartDelay = 150L
        setupFireworks(lottieView, animationFrameStartDelay)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InstallationSuccessBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews()
        playFireworks()
        baseActivity.track("hub_app_setup_completed")
    }

    companion object {
        private const val FIREWORKS_ANIM = "fireworks.json"
        private const val ARG_SHOULD_SHOW_DOOR_OPEN_ALERT_DIALOG = "arg_should_show_door_open_alert_dialog"
    }
}
