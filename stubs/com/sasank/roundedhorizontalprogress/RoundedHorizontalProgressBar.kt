/*
 * Stand-in for RoundedHorizontalProgressBar of the rounded-horizontal-progress library, which no
 * registry serves: a plain horizontal progress bar in the two colours it is given, animated to a
 * new value.
 */
package com.sasank.roundedhorizontalprogress

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

class RoundedHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    fun setProgressColors(backgroundColor: Int, progressColor: Int) {
        progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
        progressTintList = ColorStateList.valueOf(progressColor)
    }

    /** Moves the bar from its current value to [progress] in [duration] milliseconds. */
    fun animateProgress(duration: Int, progress: Int) {
        ObjectAnimator.ofInt(this, "progress", this.progress, progress).setDuration(duration.toLong()).start()
    }
}
