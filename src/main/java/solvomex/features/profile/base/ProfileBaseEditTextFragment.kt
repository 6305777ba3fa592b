/*
 * Base for profile screens that edit one text field. Subclasses supply the field, the buttons, a
 * validation stream and callbacks for text changes and update clicks. onViewCreated wires the back
 * button to handleBackPress and the continue button to hide the keyboard and call onUpdateClicked.
 * It also routes text changes to onTextEntered and sets shared-element transitions, then focuses
 * the field and shows the keyboard after 150 ms. Validation results drive the continue button:
 * Valid enables it, while Empty and Invalid disable it. onDestroyView cancels the pending focus
 * callback, so it cannot run after the view is gone.
 */
package solvomex.features.profile.base

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.os.Bundle
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.views.AnimationButton

/**
 * ProfileBaseEditTextFragment is an abstract class to help out when the user edits text in an EditText view
 */
abstract class ProfileBaseEditTextFragment : BaseFragment() {

    abstract fun onTextEntered(text: String)

    abstract fun onUpdateClicked()

    abstract fun getUiEvents(): SingleEventLiveData<ValidationResult>

    /**
     * Nullable. setupTextListener and the delayed focus skip a null field.
     */
    abstract fun getPasswordEditText(): EditText?

    abstract fun getContinueButton(): AnimationButton

    abstract fun getBackButton(): View


    companion object

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private val focusHandler = Handler()

    private fun requestFocusDelayed() {
        focusHandler.postDelayed({
            getPasswordEditText()?.requestFocus()
            showSoftKeyboard()
        }, 150)
    }

    private fun resetButtonState() {
        getContinueButton().enableButton()
    }

    /**
     * Sets the back button's click to handleBackPress.
     */
    private fun bindContinueClick() = with(getBackButton()) {
        setOnClickListener { handleBackPress() }
    }

    fun showSoftKeyboard() {
        // When the fragment is detached, activity is null, so imm is null and nothing is shown.
        val imm: InputMethodManager? =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        imm?.showSoftInput(getPasswordEditText(), 0)
    }

    override fun onDestroyView() {
        hideKeyboard()
        // A null token removes every pending callback, including the delayed focus, before the
        // view is torn down.
        focusHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    open fun setupTransitions() {
        // With no activity attached, the transition is set to null.
        sharedElementEnterTransition = (activity?.let {
            FragmentTransitionSet().apply {
                setDuration(550L)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        })

        sharedElementReturnTransition = (activity?.let {
            FragmentTransitionSet().apply {
                setDuration(550L)
                setInterpolator(AccelerateDecelerateInterpolator())
            }
        })
    }

    open fun setupTextListener() {
        getPasswordEditText()?.setOnTextChanged {
            onTextEntered(it)
        }
    }

    open fun setupUpdateButton() {
        getContinueButton().setButtonListener {
            hideKeyboard()
            onUpdateClicked()
        }
        // The continue button starts disabled until a Valid result arrives.
        hideLoading()
    }

    open fun initializeViews() {
        bindContinueClick()
        setupUpdateButton()
        setupTextListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews()

        setupTransitions()

        requestFocusDelayed()

        observe(getUiEvents()) {
            // A null event throws here.
            when (it!!) {
                is ValidationResult.Valid -> resetButtonState()
                is ValidationResult.Empty -> hideLoading()
                is ValidationResult.Invalid -> hideLoading()
            }
        }
    }

    /**
     * Disables the continue button. It is called for the initial state and for Empty and Invalid
     * results.
     */
    fun hideLoading() {
        getContinueButton().disableButton()
    }

    class FragmentTransitionSet : TransitionSet() {
        init {
            // All three transitions run in parallel, each lasting the 550 ms set in
            // setupTransitions.
            ordering = ORDERING_TOGETHER
            addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
        }
    }
}
