// Stand-in for RoundedHorizontalProgressBar of the rounded-horizontal-progress library (not served
// by any registry): a horizontal progress bar whose track and progress colours are set in code and
// whose progress moves to a new value in an animation. Here a plain horizontal ProgressBar.
package com.sasank.roundedhorizontalprogress

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

class RoundedHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    fun setProgressColors(backgroundColor: Int, progressColor: Int) {
        progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
        progressTintList = ColorStateList.valueOf(progressColor)
    }

    fun animateProgress(durationMs: Int, progress: Int) {
        ObjectAnimator.ofInt(this, "progress", getProgress(), progress).apply {
            duration = durationMs.toLong()
        }.start()
    }
}
