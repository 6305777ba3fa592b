/*
 * Drives the screens of a lock firmware upgrade: header, info text, upgrade and retry buttons, and
 * a progress area with spinner, labels and a rounded progress bar. Callers switch sections with
 * the show and hide pairs, fill in the texts, and move the progress area between a neutral state
 * (showProgress) and an error state (showError), which restyle the same labels and bar colors.
 * setProgress changes only the bar's value. Every child is found through findCachedView, which
 * remembers each view by id, and setListeners connects the close, upgrade and retry buttons to
 * callbacks.
 */
package solvomex.core.framework.views.lockfirmwareupgrade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import solvomex.core.framework.extensions.getThemeColor
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.core.framework.extensions.setTextColorFromAttr

class LockFirmwareUpgradeView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var onUpgradeListener: (() -> Unit)? = null
    private var onRetryUpgradeListener: (() -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null

    init {
        // viewCache is initialised after this block runs, so inflation must not touch
        // findCachedView.
        inflateLayout()
    }

    val viewCache = mutableMapOf<Int, View?>()

    private fun inflateLayout() {
        View.inflate(context, R.layout.view_lock_firmware_upgrade, this)
    }

    private fun onCloseClicked(onClose: () -> Unit, view: View) {
        onClose.invoke()
    }

    private fun onUpgradeClicked(onUpgrade: () -> Unit, view: View) {
        onUpgrade.invoke()
    }

    private fun onRetryClicked(onRetryUpgrade: () -> Unit, view: View) {
        onRetryUpgrade.invoke()
    }

    /**
     * Hides the close button along with the title, so the user cannot close from the header while
     * it is hidden.
     */
    fun hideHeader() {
        findCachedView<TextView>(solvomex.ResourceIds.title)
                .hide()
        findCachedView<ImageButton>(solvomex.ResourceIds.close)
                .hide()
    }

    fun hideInfo() {
        findCachedView<TextView>(solvomex.ResourceIds.info)
                .hide()
    }

    fun hideRetryButton() {
        findCachedView<MaterialButton>(solvomex.ResourceIds.retryUpgradeButton)
                .hide()
    }

    fun hideUpgradeButton() {
        findCachedView<MaterialButton>(solvomex.ResourceIds.upgradeButton)
                .hide()
    }

    fun hideProgressLayout() {
        findCachedView<ConstraintLayout>(solvomex.ResourceIds.upgradeProgressLayout)
                .hide()
    }

    /**
     * Undoes showError: it swaps the stop icon for the spinner, returns both labels to the primary
     * color with empty text, and gives the bar theme colors again. It does not touch the bar's
     * progress value.
     */
    fun showProgress() {
        findCachedView<ImageView>(solvomex.ResourceIds.stopImageView)
                .hide()

        findCachedView<ProgressBar>(solvomex.ResourceIds.progressBar)
                .show()

        findCachedView<TextView>(solvomex.ResourceIds.progressLabel)
                .setTextColorFromAttr(R.attr.labelColorPrimary)
        findCachedView<TextView>(solvomex.ResourceIds.progressLabel)
                .setText("")

        findCachedView<TextView>(solvomex.ResourceIds.estimationProgressTextView)
                .setTextColorFromAttr(R.attr.labelColorPrimary)
        findCachedView<TextView>(solvomex.ResourceIds.estimationProgressTextView)
                .setText("")

        // The arguments follow the same order as the danger colors in showError, so the two states
        // swap color for color.
        findCachedView<RoundedHorizontalProgressBar>(solvomex.ResourceIds.upgradeProgressBar).setProgressColors(
                context.getThemeColor(R.attr.labelColorQuaternary),
                context.getThemeColor(R.attr.labelColorPrimary)
        )
    }

    /**
     * Each parameter defaults to a no-op lambda, and each click calls the lambda passed here.
     */
    fun setListeners(
            onClose: () -> Unit = {},
            onUpgrade: () -> Unit = {},
            onRetryUpgrade: () -> Unit = {}
    ) {
        this.onCloseListener = onClose
        this.onUpgradeListener = onUpgrade
        this.onRetryUpgradeListener = onRetryUpgrade

        findCachedView<ImageButton>(solvomex.ResourceIds.close)
                .setOnClickListener { view -> this.onCloseClicked(onClose, view) }

        findCachedView<MaterialButton>(solvomex.ResourceIds.upgradeButton)
                .setOnClickListener { view -> this.onUpgradeClicked(onUpgrade, view) }

        findCachedView<MaterialButton>(solvomex.ResourceIds.retryUpgradeButton)
                .setOnClickListener { view -> this.onRetryClicked(onRetryUpgrade, view) }
    }

    /**
     * Mirrors showProgress: the spinner gives way to the stop icon, the progress label shows
     * errorMessage in red, the estimation label asks the user to try again, and the bar turns to
     * danger colors. The retry and upgrade buttons are left as they are, so callers change them
     * separately.
     */
    fun showError(errorMessage: String) {
        findCachedView<ProgressBar>(solvomex.ResourceIds.progressBar)
                .hide()
        findCachedView<ImageView>(solvomex.ResourceIds.stopImageView)
                .show()

        findCachedView<TextView>(solvomex.ResourceIds.progressLabel)
                .setTextColorFromAttr(R.attr.redColor)
        findCachedView<TextView>(solvomex.ResourceIds.progressLabel)
                .setText(errorMessage)

        findCachedView<TextView>(solvomex.ResourceIds.estimationProgressTextView)
                .setTextColorFromAttr(R.attr.redColor)
        findCachedView<TextView>(solvomex.ResourceIds.estimationProgressTextView)
                .setText(getContext().getString(R.string.please_try_again))

        findCachedView<RoundedHorizontalProgressBar>(solvomex.ResourceIds.upgradeProgressBar)
                .setProgressColors(
                        ContextCompat.getColor(getContext(), R.color.danger_1),
                        ContextCompat.getColor(getContext(), R.color.danger_3)
                )
    }

    fun showHeader() {
        findCachedView<TextView>(solvomex.ResourceIds.title)
                .show()
        findCachedView<ImageButton>(solvomex.ResourceIds.close)
                .show()
    }

    /**
     * The view is made visible before the fade, and alpha is animated to 1 over duration
     * milliseconds (500 unless given).
     */
    fun showInfoAnimated(duration: Long = 500L) {
        findCachedView<TextView>(solvomex.ResourceIds.info)
                .show()
        findCachedView<TextView>(solvomex.ResourceIds.info)
                .setAlphaAnimated(1f, duration)
    }

    fun setEnableUpgradeButton(enable: Boolean) {
        findCachedView<MaterialButton>(solvomex.ResourceIds.upgradeButton)
                .isEnabled = enable
    }

    fun setEstimation(estimation: String) {
        findCachedView<TextView>(solvomex.ResourceIds.estimationTextView)
                .setText(estimation)
    }

    fun setFirmwareVersion(version: String) {
        findCachedView<TextView>(solvomex.ResourceIds.firmwareVersionTextView)
                .setText(version)
    }

    fun setInfoText(text: String) {
        findCachedView<TextView>(solvomex.ResourceIds.info)
                .setText(text)
    }

    /**
     * Changes only the bar's value, not its colors or labels.
     */
    fun setProgress(progress: Int) {
        findCachedView<RoundedHorizontalProgressBar>(solvomex.ResourceIds.upgradeProgressBar)
                .animateProgress(200, progress)
    }

    /**
     * Writes the label that showProgress clears and showError overwrites, so call this after
     * either of them.
     */
    fun setProgressEstimation(progressEstimation: String) {
        findCachedView<TextView>(solvomex.ResourceIds.estimationProgressTextView)
                .setText(progressEstimation)
    }

    /**
     * Shares its label with errorMessage in showError, so a later call replaces the error text.
     */
    fun setProgressMessage(progressMessage: String) {
        findCachedView<TextView>(solvomex.ResourceIds.progressLabel)
                .setText(progressMessage)
    }

    fun setReleaseNotes(releaseNotes: String) {
        findCachedView<TextView>(solvomex.ResourceIds.releaseNotesTextView)
                .setText(releaseNotes)
    }

    fun setSize(size: String) {
        findCachedView<TextView>(solvomex.ResourceIds.sizeTextView)
                .setText(size)
    }

    fun showRetryButton() {
        findCachedView<MaterialButton>(solvomex.ResourceIds.retryUpgradeButton)
                .show()
    }

    fun showUpgradeButton() {
        findCachedView<MaterialButton>(solvomex.ResourceIds.upgradeButton)
                .show()
    }

    fun showProgressLayout() {
        findCachedView<ConstraintLayout>(solvomex.ResourceIds.upgradeProgressLayout)
                .show()
    }

    /**
     * getOrPut looks up each id once and then reuses the view. The id must exist in the inflated
     * layout, otherwise the null result fails the cast to T, and a wrong T only fails where the
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int) = viewCache.getOrPut(id, { this.findViewById<T>(id) }) as T
}
