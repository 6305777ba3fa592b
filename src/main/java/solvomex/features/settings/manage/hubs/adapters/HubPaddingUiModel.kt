/*
 * Content-free spacer row in the hub list, reported as TYPE_PADDING.
 */
package solvomex.features.settings.manage.hubs.adapters

data class HubPaddingUiModel(override val id: String) : HubListItem {
    override val itemType: Int
        get() = HubListItem.TYPE_PADDING
}
