/*
 * A FrameLayout that inflates the recalibration layout and switches its child views between three
 * screens: ready, calibrating and success. Callers choose the screen by calling showReady,
 * showCalibrating or showSuccess, and whichever is called last sets what is shown. The ready and
 * calibrating screens set the success views' alpha to zero, and showSuccess animates that alpha to
 * one to fade them in. Taps on the start and done buttons go to the lambdas passed to
 * setListeners.
 */
package solvomex.core.framework.views.recalibration

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.makeInvisible
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import kotlinx.android.synthetic.main.view_recalibration.view.doneButton
import kotlinx.android.synthetic.main.view_recalibration.view.info
import kotlinx.android.synthetic.main.view_recalibration.view.recalibrationProgress
import kotlinx.android.synthetic.main.view_recalibration.view.startButton
import kotlinx.android.synthetic.main.view_recalibration.view.successTextView
import kotlinx.android.synthetic.main.view_recalibration.view.tickImageView
import kotlinx.android.synthetic.main.view_recalibration.view.title
import kotlinx.android.synthetic.main.view_recalibration.view.whyTextView
import solvomex.core.framework.extensions.setAlphaAnimated

class RecalibrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    init {
        // Inflating in init attaches the children before any show method reaches them through the
        // synthetic view accessors.
        inflateLayout()
    }

    private var doneListener: (() -> Unit)? = null
    private var startListener: (() -> Unit)? = null

    private fun inflateLayout() {
        inflate(context, R.layout.view_recalibration, this)
    }

    fun setListeners(
        onStart: () -> Unit = RecalibrationViewSetListeners1,
        onDone: () -> Unit = RecalibrationViewSetListeners2,
    ) {
        startListener = onStart
        doneListener = onDone

        // Each call replaces both buttons' click listeners, and with the default arguments taps do
        // nothing.
        startButton.setOnClickListener { onStart() }
        doneButton.setOnClickListener { onDone() }
    }

    fun showCalibrating() {
        title.show()
        info.show()
        whyTextView.show()
        startButton.makeInvisible()
        recalibrationProgress.show()
        // The success views stay hidden until the calibration succeeds
        doneButton.makeInvisible()
        tickImageView.hide()
        successTextView.hide()

        // Reset the alpha so the success views can fade in later
        doneButton.alpha = 0f
        tickImageView.alpha = 0f
        successTextView.alpha = 0f
    }

    fun showReady() {
        title.show()
        info.show()
        whyTextView.show()
        startButton.show()
        doneButton.makeInvisible()
        tickImageView.hide()
        successTextView.hide()
        recalibrationProgress.hide()

        // Zero alpha here lets a later showSuccess fade the done button, tick and text in from
        // fully transparent.
        doneButton.alpha = 0f
        tickImageView.alpha = 0f
        successTextView.alpha = 0f
    }

    fun showSuccess() {
        title.hide()
        info.hide()
        whyTextView.hide()
        recalibrationProgress.hide()
        startButton.makeInvisible()
        doneButton.show()
        tickImageView.show()
        successTextView.show()

        // The fade starts from whatever alpha the views hold, which is zero after showReady or
        // showCalibrating.
        doneButton.setAlphaAnimated(1f)
        tickImageView.setAlphaAnimated(1f)
        successTextView.setAlphaAnimated(1f)
    }

    fun setEnableStartButton(enabled: Boolean) {
        // None of the show methods change this flag, so a disabled start button stays disabled
        // across screen changes.
        startButton.isEnabled = enabled
    }
}
