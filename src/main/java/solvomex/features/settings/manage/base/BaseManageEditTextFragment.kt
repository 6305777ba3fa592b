/*
 * Base for screens that edit one text field. Subclasses supply the button, back view, edit text,
 * validation stream, and the submit and text-change hooks. onViewCreated attaches listeners
 * through initViews, sets the transitions, and schedules focus and the keyboard 150 ms later. It
 * then maps each validation result onto the button: Valid enables it, while Empty or Invalid
 * disables it. onDestroyView hides the keyboard and cancels any focus request still pending.
 */
package solvomex.features.settings.manage.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import app.failure.SingleEventLiveData
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.views.AnimationButton
import app.password.ValidationResult

abstract class BaseManageEditTextFragment : BaseFragment() {

    abstract val updateButton: AnimationButton
    abstract val backButton: View
    abstract val editText: EditText?
    abstract fun submitUpdate()
    abstract fun onDoorNameChanged(input: String)
    abstract val stateFlow: SingleEventLiveData<ValidationResult>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupTransitions()
        requestInputFocus()

        observe(stateFlow) {
            // A null validation value throws here through the !!.
            when (it!!) {
                is ValidationResult.Valid -> stopLoading()
                is ValidationResult.Empty,
                is ValidationResult.Invalid -> resetButton()
            }
        }
    }

    override fun onDestroyView() {
        hideKeyboard()
        // Cancels a focus post that has not yet run, so the callback never touches the edit text
        // after the view is gone.
        focusHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun initBackButton() {
        backButton.setOnClickListener {
            handleBackPress()
        }
    }

    open fun initUpdateButton() {
        updateButton.setButtonListener {
            hideKeyboard()
            // The keyboard is hidden before submitUpdate, which in subclasses may start the
            // loading animation.
            submitUpdate()
        }
        // The button starts disabled and stays so until the first Valid result arrives.
        resetButton()
    }

    open fun initEditText() {
        editText?.setOnTextChanged { onDoorNameChanged(it) }
    }

    private fun stopLoading() {
        updateButton.enableButton()
    }

    fun resetButton() {
        updateButton.disableButton()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val focusHandler = Handler()

    private fun requestInputFocus() {
        // The 150 ms delay lets the view settle before focus is requested and the keyboard is
        // shown.
        focusHandler.postDelayed({
            editText?.requestFocus()
            showKeyboard()
        }, 150)
    }

    fun showKeyboard() {
        // With no activity, or with a null editText, no keyboard is requested.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }

    open fun setupTransitions() {
        // A detached fragment gets no transitions. Otherwise, enter and exit each run for 550 ms
        // with easing at both ends.
        enterTransition = if (activity == null) null else ManageTransitionSet().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        }

        exitTransition = if (activity == null) null else ManageTransitionSet().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    open fun initViews() {
        initBackButton()
        initUpdateButton()
        initEditText()
    }

    class ManageTransitionSet : TransitionSet() {
        init {
            // ORDERING_TOGETHER starts the bounds, transform and image-transform changes at the
            // same time.
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
        }
    }

    companion object
}
