/*
 * A button view that inflates its own layout and drives a Lottie icon through named frame markers
 * to show disabled, enabled and loading looks. Whether the inner layout is clickable is the single
 * enabled flag: disableButton and startLoading clear it, enableButton sets it, and isButtonEnabled
 * reads it back. Each button reads its text attribute and then starts disabled.
 */
package solvomex.core.framework.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import fennezo.solvomex.R
import solvomex.StyleableIds
import solvomex.core.framework.extensions.getStringOrDefault
import solvomex.core.framework.extensions.playWithEndAction
import solvomex.core.framework.extensions.setFrameRange

class AnimationButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()
    private val buttonLayout: RelativeLayout by lazy { findViewById(R.id.buttonLayout) }
    private val buttonTextView: TextView by lazy { findViewById(R.id.buttonTextView) }
    private val buttonIcon: LottieAnimationView by lazy { findViewById(R.id.buttonIcon) }

    private var buttonText: String? = null


    /**
     * initView must run first, because applyAttributes ends in setButtonText and disableButton,
     * whose lazy views need the inflated layout.
     */
    init {
        initView()
        applyAttributes(context, attrs, 0)
    }

    private fun initView() {
        inflate(context, R.layout.view_animated_button, this)
        buttonIcon.setAnimation("arrow-to-spinner.json")
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.AnimationButton,
            defStyleAttr, 0
        )

        try {
            // Reads the first styleable attribute as the label, falling back to an empty string;
            // recycle runs even if reading throws.
            buttonText = attributes.getStringOrDefault(0, "")
        } finally {
            attributes.recycle()
        }

        setButtonText(buttonText)

        disableButton()
    }


    private fun dispatchClick(listener: () -> Unit, v: View) {
        listener.invoke()
    }

    fun disable() = disableButton()
    fun enable() = enableButton()
    fun showProgress() = startLoading()

    fun disableButton() {

        buttonLayout.isClickable = false
        buttonLayout.isFocusable = false

        // Fades to 30% opacity over 250 ms while the icon plays only the idle marker once, so it
        // stays still.
        val animator = ObjectAnimator.ofFloat(buttonLayout, "alpha", 0.3.toFloat())
        animator.duration = 250
        animator.start()

        with(buttonIcon) {
            setFrameRange("idle", "idle")
            setSpeed(1.0f)
            setRepeatCount(0)
            playAnimation()
        }
    }

    fun enableButton() {
        // Already clickable means already enabled, so returning here keeps a running pulsing loop
        // from being restarted.
        if(isButtonEnabled()){ return }

        buttonLayout.isClickable = true
        buttonLayout.isFocusable = true

        val animator = ObjectAnimator.ofFloat(buttonLayout, "alpha", 1.0f)
        animator.duration = 250
        animator.start()

        with(buttonIcon) {
            setFrameRange("idle", "pulsing")
            setSpeed(1.5f)
            // A repeat count of -1 loops the idle-to-pulsing range without end.
            setRepeatCount(-1)
            playAnimation()
        }
    }

    fun isButtonEnabled(): Boolean {
        return buttonLayout.isClickable
    }

    fun startLoading() {

        buttonLayout.isClickable = false
        buttonLayout.isFocusable = false

        // Unlike the disabled look, loading keeps full opacity while clicks are blocked.
        val animator = ObjectAnimator.ofFloat(buttonLayout, "alpha", 1.0f)
        animator.duration = 250
        animator.start()

        with(buttonIcon) {
            // Plays the pulsing-to-start_loading range once, then the end action switches to an
            // endless start_loading-to-loading loop.
            setFrameRange("pulsing", "start_loading")
            setSpeed(1.5f)
            setRepeatCount(0)
            playAnimation()
            // Once the start animation ends, loop the loading animation
            playWithEndAction {
                // Clears the icon's animator listeners before the looped playback, so no earlier
                // listener reacts to it.
                removeAllAnimatorListeners()
                setFrameRange("start_loading", "loading")
                setSpeed(1.5f)
                setRepeatCount(-1)
                playAnimation()
            }
        }
    }

    /**
     * startLoading cleared clickability, so the guard in enableButton lets the pulsing loop start
     * again here.
     */
    fun hideProgress() = enableButton()

    /** Back to the state every button starts in: disabled. */
    fun resetState() = disableButton()

    fun setButtonListener(listener: () -> Unit) {
        // setOnClickListener makes the layout clickable, so the earlier state is saved and put
        // back; a disabled button stays disabled.
        val enabled = isButtonEnabled()
        buttonLayout.setOnClickListener { v -> dispatchClick(listener, v) }
        buttonLayout.isClickable = enabled
    }

    fun setButtonText(title: String?) {
        buttonText = title
        buttonTextView.text = title

        // New text may change the view's size, hence both a redraw and a layout pass.
        invalidate()
        requestLayout();
    }
}
