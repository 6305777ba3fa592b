/*
 * Section title row in the hub list, reported as TYPE_HEADER.
 */
package solvomex.features.settings.manage.hubs.adapters

data class HubHeaderUiModel(
    override val id: String,
    val title: String
) : HubListItem {
    override val itemType: Int
        get() = HubListItem.TYPE_HEADER
}
