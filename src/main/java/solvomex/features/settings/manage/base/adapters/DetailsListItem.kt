/*
 * Models the rows of a settings details list as a closed set of kinds: section headers and edit,
 * copy, switch and image rows. Each kind carries a Type tag plus the text and resource ids needed
 * to draw it. Because the hierarchy is sealed, a when over DetailsListItem can cover every kind
 * without an else branch.
 */
package solvomex.features.settings.manage.base.adapters

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import fennezo.solvomex.R

/**
 * Each subclass overrides type with its own constructor property and passes the same value to this
 * constructor, so both views of type agree.
 */
sealed class DetailsListItem(
    open val type: Type
) {

    enum class Type {
        NONE,
        NAME,
        AUTO_UNLOCK_ENABLE,
        AUTO_UNLOCK_CURRENT_ZONE,
        BATTERY,
        SERIAL_NUMBER,
        FIRMWARE,
        HUB,
        HUB_CONNECTED,
        DOOR_STATUS,
        LOCK_UNLOCK_NOTIFICATION,
        DOOR_ALERT_NOTIFICATION
    }

    /**
     * Section headers carry only a label and are always tagged NONE.
     */
    data class SectionItem(val label: String) : DetailsListItem(Type.NONE)

    /**
     * Resource fields default to 0 unless set, and background defaults to the platform's
     * selectable item background attribute; notificationVisible defaults to false and
     * actionVisible to true.
     */
    data class EditActionItem(
        override val type: Type,
        val label: String,
        val value: String,
        @ColorRes val valueColor: Int = 0,
        @StyleRes val valueStyle: Int = R.style.Widget_Glue_Table_Row_Title_Primary,
        val notificationText: String? = null,
        @AttrRes val background: Int = android.R.attr.selectableItemBackground,
        @DrawableRes val captionIcon: Int = 0,
        @ColorRes val captionIconColor: Int = 0,
        val captionIconRotation: Int = 0,
        val notificationVisible: Boolean = false,
        val actionVisible: Boolean = true
    ) : DetailsListItem(type)

    data class CopyActionItem(
        override val type: Type,
        val label: String,
        val value: String,
        @AttrRes val background: Int = android.R.attr.selectableItemBackground,
        val actionVisible: Boolean = true
    ) : DetailsListItem(type)

    data class SwitchActionItem(
        override val type: Type,
        val label: String = "",
        val value: String,
        val switched: Boolean,
        @AttrRes val background: Int = android.R.attr.selectableItemBackground
    ) : DetailsListItem(type)

    data class ImageActionItem(
        override val type: Type,
        @DrawableRes val image: Int,
        val label: String,
        @DrawableRes val actionIcon: Int,
        @AttrRes val background: Int = android.R.attr.selectableItemBackground
    ) : DetailsListItem(type)
}
