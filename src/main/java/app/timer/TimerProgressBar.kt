package app.timer

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.dimens.dpToPx
import app.watcher.TimeWatcher

@SuppressLint("ViewConstructor")
class TimerProgressBar(
    context: Context,
    private var timerId: Int,
    var durationInSeconds: Int,
    private val timeWatcher: TimeWatcher,
    private var drawableRes: Int
) : ProgressBar(
    context,
    null,
    0,
    android.R.style.Widget_ProgressBar_Horizontal,
) {
    private var started = false
    /**
     * One animator is created once and reused by every run; it drives the progress property from
     * the value it has at construction up to 100.
     */
    private var animator = ObjectAnimator.ofInt(this, "progress", this.progress, 100)

    init {
        setupLayout()
    }

    private fun setupLayout() {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                // A weight of 1 lets several bars in one horizontal LinearLayout share its width.
                weight = 1f
                marginEnd = dpToPx(5f, context)
            }
        // A max of 100 matches the animator's end value, so a finished run shows a full bar.
        this.max = 100
        this.progress = 0
        this.progressDrawable = ContextCompat.getDrawable(context, drawableRes)
    }

    fun cancelAnimation() {
        animator.cancel()
    }

    fun restartWithDuration(durationInSeconds: Int) {
        this.durationInSeconds = durationInSeconds

        // Cancelling first and dropping the previous run's listener leaves only the new run to
        // report finishing.
        cancelAnimation()
        animator.removeAllListeners()
        start()
    }

    fun pause() {
        animator.pause()
    }

    fun resume() {
        // Before the first start there is nothing to resume, so the call does nothing.
        if (started) {
            animator.resume()
        }
    }

    fun start() {
        // Each call adds a listener that reports this timer's id to the watcher when the run ends.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                timeWatcher.onTimerFinished(timerId)
            }

            // Drop the listeners so a cancelled run does not report as finished
            override fun onAnimationCancel(animation: Animator?) {
                animation?.removeAllListeners()
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })

        animator.apply {
            // Seconds become milliseconds; for example, 30 gives a 30000 ms run.
            duration = (durationInSeconds * 1000).toLong()
            start()
        }
        // Setting this flag lets later resume calls take effect.
        started = true
    }
}
