/*
 * Draws another drawable shifted upward by half the canvas height minus half the wrapped
 * drawable's intrinsic height, and reports the wrapped drawable's intrinsic size as its own.
 */
package solvomex.core.framework.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class CenteredDrawable(private val mDrawable: Drawable): Drawable() {
	override fun draw(canvas: Canvas) {
		val canvasHalfHeight = canvas.height / 2
		val drawableHalfHeight = mDrawable.intrinsicHeight / 2

		canvas.save()
		// Integer halves are used: a canvas 100 high and a drawable 40 high give a translation of
		// -50 + 20 = -30 pixels.
		canvas.translate(0f, -canvasHalfHeight.toFloat() + drawableHalfHeight)
		mDrawable.draw(canvas)
		canvas.restore()
	}

	override fun getIntrinsicHeight(): Int = mDrawable.intrinsicHeight
	override fun getIntrinsicWidth(): Int = mDrawable.intrinsicWidth
	override fun getOpacity(): Int = PixelFormat.OPAQUE

	override fun setAlpha(alpha: Int) {
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
	}
}
