/*
 * Runs the hub registration screen. Once the view exists, it wires the back and help buttons,
 * disables continue and asks the shared HubInstallationViewModel to register the hub. onCreate
 * subscribes to the view model's registerState and failure. Loading dims the hub image and loops a
 * Lottie animation; Success restores the image, shows a tick and enables continue, which navigates
 * to hub connection; a failure leaves via handleBackPress. Each step sends an analytics event, and
 * the binding exists only between onCreateView and onDestroyView.
 */
package solvomex.features.installation.hubs.registration

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import analytics.Analytics.Companion.track
import com.airbnb.lottie.LottieDrawable
import app.binding.HubRegistrationBinding
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import fennezo.common.presentation.framework.UIState

class HubRegistrationFragment : BaseHubInstallationFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so registration state is shared
     * with the other installation fragments.
     */
    private val hubRegistrationViewModel: HubInstallationViewModel by sharedViewModel()

    private var _binding: HubRegistrationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views once its view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        startRegistration()
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // A registration failure backs out of this screen before recording the event.
        handleBackPress()
        baseActivity.track("register_hub_fail")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(hubRegistrationViewModel) {
            // Both handlers read binding, so they must not run while no view exists.
            observe(registerState, ::onHubRegistrationStateChanged)
            observe(failure, ::onFailureOccurred)
        }
    }

    private fun setupViews() {
        setupCancelButton()
        setupSupportLink()
        // Continue stays disabled until a Success state enables it.
        hideContinueButtonProgress()
    }

    private fun setupCancelButton() {
        binding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun setupSupportLink() {
        binding.needHelpButton.setOnClickListener {
            openUrl("https://support.example/hc/en-gb/articles/360002596537-Get-in-touch")
        }
    }

    private fun startRegistration() {
        hubRegistrationViewModel.registerHub()
    }

    private fun hideContinueButtonProgress() {
        hideContinueProgress()
    }

    private fun navigateToHubConnection() {
        findNavController().navigateSafely(R.id.toHubConnection, null, null, null)
    }

    private fun onHubRegistrationStateChanged(state: UIState?) {
        // A null state throws here, and any state other than Loading or Success is ignored.
        if (state!! is UIState.Loading) showRegistrationInitiated()
        else if (state is UIState.Success) showRegistrationSuccess()
    }

    private fun showRegistrationSuccess() {
        with(binding) {
            // Fades from the current alpha back to full opacity over 500 ms, undoing the 0.3 dim
            // set while loading.
            ObjectAnimator.ofFloat(hubImage, "alpha", 1f).apply {
                duration = 500
                start()
            }
            tickImageView.show()
            progressBar.hide()
            // Only here does continue get its click listener.
            enableContinueButton()
            headerLabel.text = getString(R.string.hub_registered)
            hideLoadingAnimation()
            baseActivity.track("register_hub_success")
        }
    }

    private fun showRegistrationInitiated() {
        with(binding) {
            ObjectAnimator.ofFloat(hubImage, "alpha", 0.3f).apply {
                duration = 500
                start()
            }
            tickImageView.hide()
            progressBar.show()
            // Keeps continue disabled while registration is in progress.
            hideContinueProgress()
            headerLabel.text = getString(R.string.trying_to_register_hub)
            startLoadingAnimation()
            baseActivity.track("register_hub_initiated")
        }
    }

    /**
     * Restarts from frame 0 at 1.4x speed and repeats forever until hidden on success.
     */
    private fun startLoadingAnimation() = with(binding) {
        animationView.apply {
            show()
            setAnimation("hub-loading.json")
            speed = 1.4f
            setMinFrame(0)
            repeatCount = LottieDrawable.INFINITE
        }
        // Start playback shortly after the animation has been set up
        Handler().postDelayed({ animationView.playAnimation() }, 450)
    }

    private fun hideLoadingAnimation() {
        binding.animationView.gone()
    }

    private fun hideContinueProgress() {
        binding.continueButton.disableButton()
    }

    private fun enableContinueButton() {
        with(binding) {
            continueButton.enableButton()
            continueButton.setButtonListener {
                // Shows loading on the button before navigating, giving feedback during the
                // transition.
                continueButton.startLoading()
                navigateToHubConnection()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HubRegistrationBinding.inflate(inflater)
        return binding.rootView
    }
}
