/*
 * Common contract for hub list rows: view type plus stable id.
 */
package solvomex.features.settings.manage.hubs.adapters

interface HubListItem {
    val itemType: Int
    val id: String

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_HUB = 1
        const val TYPE_PADDING = 2
    }
}
