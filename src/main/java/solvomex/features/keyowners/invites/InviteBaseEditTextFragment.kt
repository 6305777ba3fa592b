/*
 * Base class for invite form steps that each have one text field and a continue button.
 * onViewCreated wires the views through the abstract hooks, sets transitions, schedules focus and
 * the keyboard after 150 ms, and maps each validation result from eventFlow onto the button. A
 * continue tap hides the keyboard and calls onContinueClicked 500 ms later. Both delayed callbacks
 * go through delayHandler, which is emptied in onDestroyView.
 */
package solvomex.features.keyowners.invites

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
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.getViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.core.framework.views.AnimationButton

abstract class InviteBaseEditTextFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every step fragment in that activity shares one InviteViewModel
     * and entered values survive moving between steps; first access must come after attach, since
     * requireActivity throws otherwise.
     */
    val inviteViewModel by lazy {
        requireActivity().getViewModel<InviteViewModel>()
    }

    abstract val eventFlow: SingleEventLiveData<ValidationResult>
    abstract val continueButton: AnimationButton
    abstract val editText: EditText?

    abstract fun setupBackButton()
    abstract fun onContinueClicked()
    abstract fun onTextChanged(input: String)

    class FormTransitionSet : TransitionSet() {
        init {
            ordering = ORDERING_TOGETHER
            // With ORDERING_TOGETHER, the bounds, transform and image-matrix changes run at the
            // same time.
            addTransition(ChangeBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
        }
    }

    override fun onDestroyView() {
        hideKeyboard()
        // A null token removes every pending callback and message, so a delayed focus or continue
        // callback cannot run after the view, and a subclass's binding, is gone.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object

    private fun startLoading() {
        continueButton.enableButton()
    }

    fun stopLoading() {
        continueButton.disableButton()
    }

    /**
     * A Handler built without arguments posts to the Looper of the thread that creates the
     * fragment.
     */
    private val delayHandler = Handler()

    private fun requestFocusDelayed() {
        val delay: Long = 150
        delayHandler.postDelayed(object : Runnable {
            override fun run() {
                focusEditTextAndShowKeyboard()
            }
        }, delay)
    }

    private fun focusEditTextAndShowKeyboard() {
        editText?.requestFocus()
        showSoftKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTransitions()
        requestFocusDelayed()
        observe(eventFlow) {
            // Valid enables the continue button, while Invalid and Empty disable it.
            when (it!!) {
                is ValidationResult.Valid -> startLoading()
                is ValidationResult.Invalid -> stopLoading()
                is ValidationResult.Empty -> stopLoading()
            }
        }
    }

    open fun setupViews() {
        setupBackButton()
        initializeContinueButton()
        initializeEditText()
    }

    open fun initializeContinueButton() {
        continueButton.setButtonListener {
            hideKeyboard()
            val milliseconds: Long = 500
            delayHandler.postDelayed(object : Runnable {
                override fun run() {
                    onContinueClicked()
                }
            }, milliseconds)
        }
        // The button starts disabled and stays so until the first Valid result arrives.
        stopLoading()
    }

    open fun initializeEditText() {
        editText?.setOnTextChanged { input ->
            Logger.log(input)
            // Each text change goes to the subclass, which passes it on for validation; the result
            // comes back through eventFlow.
            onTextChanged(input)
        }
    }

    open fun setupTransitions() {
        // When the fragment has no activity, both transitions are cleared to null; otherwise each
        // one runs for 550 ms with an accelerate-decelerate curve.
        enterTransition = if (activity != null) FormTransitionSet().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        } else null
        exitTransition = if (activity != null) FormTransitionSet().apply {
            duration = 550
            interpolator = AccelerateDecelerateInterpolator()
        } else null
    }

    fun showSoftKeyboard() {
        val imms = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        // With no activity, no input method service is fetched and the keyboard is not shown.
        if (imms != null) {
            val imm = imms as InputMethodManager
            imm.showSoftInput(editText, 0)
        }
    }

}
