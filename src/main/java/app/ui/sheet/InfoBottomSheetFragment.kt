package app.ui.sheet

import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment

/**
 * Open so it can be subclassed. The companion object declares no members.
 */
open class InfoBottomSheetFragment : BaseBottomSheetDialogFragment() {

    companion object {

    }
}
