/*
 * Shows the firmware version after a lock upgrade has succeeded and passes close clicks to a
 * callback. It inflates its layout when built and looks up each child once through findCachedView.
 */
package solvomex.core.framework.views.lockfirmwareupgrade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import fennezo.solvomex.R

class LockFirmwareUpgradeSuccessView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var onCloseListener: (() -> Unit)? = null

    init {
        inflateLayout()
    }

    val viewCache = mutableMapOf<Int, View?>()

    private fun inflateLayout() {
        View.inflate(context, R.layout.view_lock_firmware_upgrade_success, this)
    }

    private fun onCloseClicked(onClose: () -> Unit, view: View) {
        onClose.invoke()
    }

    fun setFirmwareVersion(version: String) {
        findCachedView<TextView>(solvomex.ResourceIds.firmwareVersionTextView)
                .setText(version)
    }

    fun setListeners(onClose: () -> Unit = {}) {
        this.onCloseListener = onClose

        findCachedView<ImageButton>(solvomex.ResourceIds.close)
                .setOnClickListener { view -> this.onCloseClicked(onClose, view) }
    }

    /**
     * Caches each child by id; an id missing from the layout fails the cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int) = viewCache.getOrPut(id, { this.findViewById<T>(id) }) as T
}
