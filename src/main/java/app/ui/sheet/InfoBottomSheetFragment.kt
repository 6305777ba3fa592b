package app.ui.sheet

import analytics.Analytics
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment

/**
 * Open so it can be subclassed. The companion object declares no members.
 */
open class InfoBottomSheetFragment : BaseBottomSheetDialogFragment() {

    /** The analytics service, in the call form the info sheets use. */
    @JvmName("analyticsService")
    protected fun getService(): Analytics = service

    companion object {

    }
}
