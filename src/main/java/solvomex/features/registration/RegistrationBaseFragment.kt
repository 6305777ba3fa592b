/*
 * Base class for each registration step screen; each subclass supplies its views, its validation
 * LiveData and its next navigation action. onViewCreated sets the listeners on the back button,
 * continue button and text field, then sets the enter and exit transitions, then moves focus to
 * the input after a short delay. Each text edit goes to onInputChanged, which subclasses pass to
 * the RegistrationViewModel. The ValidationResult comes back through uiStateFlow and turns the
 * continue button on or off. The view model is shared through the activity, so values entered on
 * one step stay available to later steps.
 */
package solvomex.features.registration

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.transition.*
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.views.AnimationButton
import app.failure.SingleEventLiveData
import app.password.ValidationResult

abstract class RegistrationBaseFragment : BaseFragment() {

    abstract val continueButton: AnimationButton

    abstract val backButton: ImageButton

    /**
     * Nullable: when null, setupEditText adds no text listener and focusEditText requests no
     * focus.
     */
    abstract val inputField: EditText?

    abstract val uiStateFlow: SingleEventLiveData<ValidationResult>

    /**
     * Koin's sharedViewModel scopes this to the host activity, so every registration step in that
     * activity uses the same instance.
     */
    val registrationViewModel: RegistrationViewModel
            by sharedViewModel()

    /**
     * Navigation action used by the default continue handler in setupContinueButton.
     */
    abstract val continueActionId: Int

    abstract fun onInputChanged(input: String)

    /**
     * Builds two separate sets with the same settings, one for enter and one for exit, each
     * lasting 550 ms. If the fragment has no activity, each set is null and no transition is
     * applied.
     */
    open fun setupTransitions() {
        val transitionSetEnter = activity?.run {
            RegistrationTransitionSet().apply {
                setDuration(550)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        }
        enterTransition = transitionSetEnter

        val transitionSetExit = activity?.run {
            RegistrationTransitionSet().apply {
                setDuration(550)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        }
        exitTransition = transitionSetExit
    }

    // Runs its three transitions at the same time when moving between registration steps
    class RegistrationTransitionSet : TransitionSet() {
        init {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
                    .addTransition(ChangeTransform())
                    .addTransition(ChangeImageTransform())
        }
    }

    /**
     * The button starts disabled and is only turned on when uiStateFlow reports Valid.
     */
    open fun setupContinueButton() {
        continueButton.setButtonListener { navigateTo(continueActionId) }
        hideLoading()
    }

    // Back and continue buttons are shared with the next step
    open fun navigateTo(destinationId: Int) {
        // The names "back" and "continueButton" are shared-element transition names, so the next
        // screen's views must use the same names to be matched.
        val extras = FragmentNavigatorExtras(
                backButton to "back",
                continueButton to "continueButton"
        )
        this.findNavController().navigateSafely(destinationId, null, null, extras)
    }

    open fun setupViews() {
        setupBackButton()
        setupContinueButton()
        setupEditText()
    }

    /**
     * Removes the pending focus runnable so it cannot request focus or open the keyboard after the
     * view is gone.
     */
    override fun onDestroyView() {
        hideKeyboard()
        focusHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTransitions()
        focusInputWithDelay()
        // The `!!` makes a null value throw. Valid enables the continue button, and Empty or
        // Invalid disables it. For example, an edit that passes validation enables the button, and
        // deleting the text disables it again.
        observe(uiStateFlow) { uiState ->
            when (uiState!!) {
                is ValidationResult.Valid -> showLoading()
                is ValidationResult.Empty -> hideLoading()
                is ValidationResult.Invalid -> hideLoading()
            }
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun setupBackButton() {
        backButton.setOnClickListener { onBackClicked(it) }
    }

    private fun setupEditText() {
        inputField?.setOnTextChanged {
            onInputChanged(it)
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private val focusHandler = Handler()

    private fun focusInputWithDelay() {
        focusHandler.postDelayed({
            focusEditText()
        }, FOCUS_DELAY_TIME)
    }

    private fun focusEditText() {
        inputField?.requestFocus()
        showKeyboard()
    }

    private fun showKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(inputField, 0)
    }

    /**
     * Despite the names, hideLoading disables the continue button and showLoading enables it.
     */
    fun hideLoading() { continueButton.disableButton() }

    private fun showLoading() { continueButton.enableButton() }

    companion object {
        /**
         * Delay in milliseconds between view creation and focusing the input.
         */
        private const val FOCUS_DELAY_TIME = 150L
    }
}
