/*
 * Holds a hub's details for display as a hub-list entry, with derived views of its id and status.
 */
package solvomex.features.settings.manage.base

import java.util.Date
import solvomex.features.settings.manage.hubs.adapters.HubListItem

data class HubDetailsUiModel(
    override val id: String = "",
    val serialNumber: String? = null,
    val firmwareVersion: String? = null,
    val hardwareVersion: String? = null,
    val ownerId: String? = null,
    val lastSeen: Date? = null,
    val status: Status? = null,
    val pairedLocks: List<LockUiModel> = emptyList()
) : HubListItem {

    enum class Status {
        CREATED,
        ACTIVE,
        UPGRADING,
        COMMUNICATION_LOST,
        DELETED
    }

    /** The id, or null while the hub has none. */
    val idOrNull: String? get() = id.ifEmpty { null }

    /**
     * True only for ACTIVE; a null status or any other state, including UPGRADING, counts as
     * inactive.
     */
    val isActive: Boolean
        get() = status == Status.ACTIVE

    /**
     * Every hub reports the same item type, whatever its fields.
     */
    override val itemType get() =
        1

    /**
     * The hub's id stands as its title.
     */
    fun getTitle() =
        id!!
}
