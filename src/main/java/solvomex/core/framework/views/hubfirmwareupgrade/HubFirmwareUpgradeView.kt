/*
 * Shows the details of a hub firmware upgrade (estimate, version, release notes and size) and
 * passes close and upgrade clicks to callbacks. The layout is inflated into this FrameLayout when
 * the view is built, and every child lookup goes through findCachedView, which remembers each view
 * by id. Callers fill in the text setters and call setListeners to receive clicks.
 */
package solvomex.core.framework.views.hubfirmwareupgrade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import fennezo.solvomex.R

class HubFirmwareUpgradeView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var onUpgradeListener: (() -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null

    init {
        // Runs before viewCache is initialised, because properties and init blocks run in
        // declaration order, so nothing here may call findCachedView.
        inflateLayout()
    }

    val viewCache = mutableMapOf<Int, View?>()

    private fun inflateLayout() {
        View.inflate(context, R.layout.view_hub_firmware_upgrade, this)
    }

    private fun onCloseClicked(onClose: () -> Unit, view: View) {
        onClose.invoke()
    }

    private fun onUpgradeClicked(onUpgrade: () -> Unit, view: View) {
        onUpgrade.invoke()
    }

    fun setEstimation(estimation: String) {
        findCachedView<TextView>(solvomex.ResourceIds.estimationTextView)
                .setText(estimation)
    }

    fun setFirmwareVersion(version: String) {
        findCachedView<TextView>(solvomex.ResourceIds.firmwareVersionTextView)
                .setText(version)
    }

    /**
     * Both parameters default to no-op lambdas, and calling this again replaces the click
     * listeners on both buttons.
     */
    fun setListeners(onClose: () -> Unit = {}, onUpgrade: () -> Unit = {}) {
        this.onUpgradeListener = onUpgrade
        this.onCloseListener = onClose

        findCachedView<ImageButton>(solvomex.ResourceIds.close)
                .setOnClickListener { view -> this.onCloseClicked(onClose, view) }

        findCachedView<MaterialButton>(solvomex.ResourceIds.upgradeButton)
                .setOnClickListener { view -> this.onUpgradeClicked(onUpgrade, view) }
    }

    fun setReleaseNotes(releaseNotes: String) {
        findCachedView<TextView>(solvomex.ResourceIds.releaseNotesTextView)
                .setText(releaseNotes)
    }

    fun setSize(size: String) {
        findCachedView<TextView>(solvomex.ResourceIds.sizeTextView)
                .setText(size)
    }

    /**
     * getOrPut looks up each id once and then reuses the view. The id must exist in the inflated
     * layout, otherwise the null result fails the cast to T, and a wrong T only fails where the
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int) = viewCache.getOrPut(id, { this.findViewById<T>(id) }) as T
}
