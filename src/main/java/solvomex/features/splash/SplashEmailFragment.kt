/*
 * Collects an email address during onboarding and drives the continue button from the shared
 * RegistrationViewModel: every trimmed edit goes to the view model, and only a Valid
 * emailValidation state enables the button. Tapping continue shows progress and asks the view
 * model to send a verification email. A Success verification event shows a snackbar and navigates
 * to the password screen with the back and continue buttons as shared elements, while a failure
 * re-enables the button. On view creation it wires listeners and transitions, slides buttons in
 * from off-screen, focuses the field and opens the keyboard after a delay.
 */
package solvomex.features.splash

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionSet
import app.result.FeatureFailure as Failure
import com.google.android.material.snackbar.Snackbar
import app.binding.SplashEmailBinding
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged as textChanges
import solvomex.core.framework.views.textresize.TextResize
import solvomex.features.registration.RegistrationViewModel
import app.password.ValidationResult as EmailValidation
import solvomex.features.registration.emailValidation
import solvomex.features.registration.onEmailChanged
import solvomex.features.registration.onVerifyEmailClicked
import solvomex.features.registration.verificationEmailEvents

class SplashEmailFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: SplashEmailBinding? = null
    /**
     * The view model is scoped to the activity, so SplashFragment and this screen share the same
     * instance and its country and phone state.
     */
    private val registrationViewModel by sharedViewModel<RegistrationViewModel>()

    /**
     * The binding is cleared after super.onDestroyView, so anything the base teardown calls can
     * still read bindingOf.
     */
    override fun onDestroyView() {
        hideKeyboard()

        super.onDestroyView()
        binding = null
    }

    /**
     * Re-enabling the button after any failure lets the user retry the verification request.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        stopButtonLoading()
    }

    /**
     * Throws if used outside the binding's lifetime, for example from a delayed callback that runs
     * after the view is destroyed.
     */
    private val bindingOf: SplashEmailBinding
        get() = binding!!

    private fun goBack() {
        activity?.onBackPressed()
    }

    /**
     * Disables the button and puts it in its "not ready" state, which is used initially and for
     * Empty or Invalid emails.
     */
    private fun startButtonLoading() {
        bindingOf.continueButton.disable()
    }

    private fun stopButtonLoading() {
        bindingOf.continueButton.enable()
    }

    private fun initializeEmailField() {
        bindingOf.emailEditText.textChanges {
            registrationViewModel.onEmailChanged(it.trim().toString())
        }
    }

    private fun setupBackButton() {
        bindingOf.back.setOnClickListener { onBackClicked(it) }
    }

    /**
     * The back press is posted 150 ms later so the keyboard starts closing before the screen
     * leaves.
     */
    private fun onBackClicked(view: View) {
        hideKeyboard()
        Handler().postDelayed({ goBack() }, 150)
    }

    /**
     * The button starts disabled, and the emailValidation observer enables it. The progress shown
     * on click stays until a success or failure callback runs.
     */
    private fun initializeContinueButton() {
        bindingOf.continueButton.setButtonListener {
            bindingOf.continueButton.showProgress()
            registrationViewModel.onVerifyEmailClicked()
        }
        startButtonLoading()
    }

    private fun setupViews() {
        initializeEmailField()
        setupBackButton()
        initializeContinueButton()
    }

    /**
     * Only Success is acted on and other states are ignored. The non-null assertion throws if a
     * null event is delivered.
     */
    private fun onEmailVerificationStateChanged(state: UIState?) {
        if (state!! is UIState.Success) {
            bindingOf.continueButton.enable()

            Snackbar.make(bindingOf.snackbarContainer, getString(R.string.snackbar_message_verification_email), Snackbar.LENGTH_SHORT).show()

            navigateToSplashPassword()
        }
    }

    /**
     * Pairs the back and continue buttons with transition names so the navigation can animate them
     * into the next screen.
     */
    private fun navigateToSplashPassword() {
        val extras = FragmentNavigatorExtras (
                bindingOf.back to "back",
                bindingOf.continueButton to "continueButton"
        )

        findNavController().navigateSafely(R.id.toSplashPassword, null, null, extras)
    }

    /**
     * Enter and exit each get their own 550 ms HeaderTransition, the same length as the slide-in
     * start delay. Both are null when the fragment has no activity.
     */
    @Suppress("MagicNumber")
    private fun configureTransitions() {
        val enter = if (activity != null) HeaderTransition().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        } else null

        enterTransition = enter

        val exit = if (activity != null) HeaderTransition().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        } else null

        exitTransition = exit
    }

    /**
     * Animates bounds, transforms, image scaling and the size of the headerLabel text together
     * rather than one after another.
     */
    class HeaderTransition : TransitionSet() {
        init {
            ordering = ORDERING_TOGETHER
            addTransition(androidx.transition.ChangeBounds())
            addTransition(androidx.transition.ChangeTransform())
                    .addTransition(androidx.transition.ChangeImageTransform())
                    .addTransition(TextResize().addTarget(R.id.headerLabel))
        }
    }

    /**
     * Removing the key makes the flag one-shot: a later view creation on the same fragment reads a
     * missing key, gets 0 and returns false.
     */
    private fun shouldAnimateArrow(): Boolean {
        val animate = arguments?.getInt("arg_animate_arrow") == 1

        // Consume the flag
        arguments?.remove("arg_animate_arrow")

        return animate
    }

    /**
     * If the view is gone by the time the delayed call runs, it returns without doing anything.
     */
    private fun showKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val emailEditText = binding?.emailEditText ?: return
        imm?.showSoftInput(emailEditText, 0)
    }

    private fun focusEmailField() {
        // Focus the field
        bindingOf.emailEditText.requestFocus()

        // Show keyboard after a short delay
        bindingOf.emailEditText.postDelayed({ showKeyboard() }, 275)
    }

    /**
     * Alpha 0 hides the button at its laid-out spot until the posted block, which runs after
     * layout when the width is known, moves it off-screen. With width 48 and left margin 16, it
     * starts at x = -64 and slides to 16 over 275 ms after a 550 ms delay.
     */
    private fun animateBackButtonIn() {
        val backButton = bindingOf.back

        // Start hidden (alpha 0)
        backButton.alpha = 0f

        // After layout is ready, measure and start off-screen
        backButton.post {
            // Calculate start position (off-screen left)
            val targetX = -backButton.width.toFloat() - ((backButton.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)

            backButton.alpha = 1f
            backButton.x = targetX

            // Create slide-in animator
            val slideIn = ObjectAnimator.ofFloat(
                backButton,
                "x",
                targetX,
                ((backButton.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + 0f,
            ).apply {
                duration = 275L
                startDelay = 550L
                interpolator = AccelerateDecelerateInterpolator()
            }

            slideIn.start()
        }
    }

    /**
     * Positions use the system display width, not the parent's width. With a 1080 px screen, a 300
     * px button and a 24 px end margin, the button slides from 1380 to 756.
     */
    private fun animateContinueButtonIn() {
        val continueButton = bindingOf.continueButton

        continueButton.post {
            // Calculate start position (off-screen right)
            val displayMetrics = Resources.getSystem().displayMetrics
            val targetX = displayMetrics.widthPixels.toFloat() + continueButton.width

            continueButton.x = targetX

            // Create slide-in animator
            val slideIn = ObjectAnimator.ofFloat(
                continueButton,
                "x",
                targetX,
                displayMetrics.widthPixels.toFloat() - continueButton.width - ((continueButton.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0),
            ).apply {
                duration = 275L
                startDelay = 550L
                interpolator = AccelerateDecelerateInterpolator()
            }

            slideIn.start()
        }
    }

    /**
     * Setup and transitions run between postponeEnterTransition and startPostponedEnterTransition.
     * The view model observers are attached last, after the views they update are initialized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postponeEnterTransition()

        /**
         * Attach views click and text changes observer
         */
        setupViews()

        /**
         * Attach transitions
         */
        configureTransitions()

        startPostponedEnterTransition()

        // Get arguments from bundle
        val shouldAnimateArrow = shouldAnimateArrow()

        // The back arrow only slides in when the navigating screen passed the flag. Otherwise it
        // stays at its laid-out position.
        if (shouldAnimateArrow) {
            animateBackButtonIn()
        }

        // Slide in continue button
        animateContinueButtonIn()

        // Focus email field and show keyboard
        focusEmailField()

        // Empty and Invalid keep the continue button disabled, and Valid enables it.
        observe(registrationViewModel.emailValidation) { state ->
            when (state!!) {
                is EmailValidation.Empty -> startButtonLoading()
                is EmailValidation.Invalid -> startButtonLoading()
                is EmailValidation.Valid -> stopButtonLoading()
            }
        }
        observe(registrationViewModel.verificationEmailEvents, ::onEmailVerificationStateChanged)
        observe(registrationViewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SplashEmailBinding.inflate(inflater)
        return bindingOf.root
    }

    companion object
}
