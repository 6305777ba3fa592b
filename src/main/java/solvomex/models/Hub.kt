/*
 * Describes a hub, with its firmware versions, owner, last communication time, lifecycle status
 * and paired locks; pairedLocks defaults to empty, other fields to null.
 */
package solvomex.models

import java.util.Date

data class Hub(
    val id: String? = null,
    val serialNumber: String? = null,
    val firmwareVersion: String? = null,
    val hardwareVersion: String? = null,
    val availableFirmwareVersion: String? = null,
    val ownerId: String? = null,
    val lastCommunication: Date? = null,
    val status: Status? = null,
    val pairedLocks: List<Lock> = emptyList()
) {
    enum class Status {
        CREATED,
        ACTIVE,
        UPGRADING,
        COMMUNICATION_LOST,
        DELETED
    }
}
