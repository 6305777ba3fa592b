/*
 * Animation listener that hides the given text view when an animation ends; start and repeat
 * events are ignored.
 */
package solvomex.features.home

import android.view.View
import android.view.animation.Animation
import android.widget.TextView

class LockOperationFragmentAnimationListener(
  private val visible: Boolean,
  private val textView: TextView
) : Animation.AnimationListener {
  override fun onAnimationEnd(animation: Animation?) {
    // With visible true, the view's visibility is left as it is.
    if (!visible) {
      textView.visibility = View.GONE
    }
  }

  override fun onAnimationRepeat(animation: Animation?) {
  }

  override fun onAnimationStart(animation: Animation?) {
  }
}
