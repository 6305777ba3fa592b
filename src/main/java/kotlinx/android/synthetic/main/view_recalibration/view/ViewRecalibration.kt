/*
 * Extension properties that look up the recalibration screen's child views by id on any View; each
 * read calls findViewById again, so nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.view_recalibration.view

import android.view.View
import fennezo.solvomex.R

// The views of layout view_recalibration by id, as the code names them.
val View.doneButton: View get() = findViewById(R.id.doneButton)
val View.info: View get() = findViewById(R.id.info)
val View.recalibrationProgress: View get() = findViewById(R.id.recalibrationProgress)
val View.startButton: View get() = findViewById(R.id.startButton)
val View.successTextView: View get() = findViewById(R.id.successTextView)
val View.tickImageView: View get() = findViewById(R.id.tickImageView)
val View.title: View get() = findViewById(R.id.title)
val View.whyTextView: View get() = findViewById(R.id.whyTextView)
