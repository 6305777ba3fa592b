/*
 * Describes the JSON shape of a property as Gson reads it: a property holds doors, and each door
 * holds its users, hubs, locks and pending invites, with hubs and locks nesting further status
 * objects. Each field is bound to its JSON key through @SerializedName, so a Kotlin name can be
 * renamed without changing the wire format, while changing the annotation value changes which key
 * is read. Every field except those in TimeDTO is nullable with a null default, so a missing key
 * leaves null rather than failing, and code that reads these objects must handle null at each
 * level. The types only carry data and have no behaviour beyond the equality and copy functions of
 * data classes.
 */
package solvomex.data.features.properties

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Top-level object for one property; the JSON key "isOwner" fills isCurrentUserOwner, so searching
 * for the Kotlin name will not find the key in payloads. A null doors list and an empty list are
 * distinct states here and are not merged.
 */
data class PropertyDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("isOwner")
    val isCurrentUserOwner: Boolean? = null,
    @SerializedName("doors")
    val doors: List<DoorDTO>? = null
) {

    /**
     * One door within a property; the JSON key "invites" fills pendingInvites. Inside this class,
     * UserDTO refers to the nested DoorDTO.UserDTO, not to the LockDTO.UserDTO declared deeper
     * down, because Kotlin resolves the nearest enclosing name.
     */
    data class DoorDTO(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("isNotificationsDisabled")
        val isNotificationsDisabled: Boolean? = null,
        @SerializedName("lockNotifications")
        val lockNotifications: LockNotificationsDTO? = null,
        @SerializedName("doorOpenAlert")
        val doorOpenAlert: DoorOpenAlertDTO? = null,
        @SerializedName("users")
        val users: List<UserDTO>? = null,
        @SerializedName("hubs")
        val hubs: List<HubDTO>? = null,
        @SerializedName("locks")
        val locks: List<LockDTO>? = null,
        @SerializedName("invites")
        val pendingInvites: List<InviteDTO>? = null
    ) {

        /**
         * Wraps a single flag as an object, matching JSON such as {"isEnabled": true}; a bare
         * boolean under this key would not fit this type.
         */
        data class LockNotificationsDTO(
            @SerializedName("isEnabled")
            val isEnabled: Boolean? = null
        )

        /**
         * Same one-flag object shape as LockNotificationsDTO but a separate type, so the two
         * cannot be passed for each other.
         */
        data class DoorOpenAlertDTO(
            @SerializedName("isEnabled")
            val isEnabled: Boolean? = null
        )

        /**
         * An invitation not yet accepted; the three Date fields are parsed from JSON according to
         * the date settings of the Gson instance used, which this class does not set.
         */
        data class InviteDTO(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("roleId")
            val roleId: String? = null,
            @SerializedName("email")
            val email: String? = null,
            @SerializedName("phoneNumber")
            val phoneNumber: String? = null,
            @SerializedName("invitedByUserId")
            val invitedByUserId: String? = null,
            @SerializedName("createdTime")
            val createdTime: Date? = null,
            @SerializedName("startTime")
            val startTime: Date? = null,
            @SerializedName("endTime")
            val endTime: Date? = null
        )

        /**
         * A hub with its firmware data and the locks paired to it; the JSON key
         * "lastCommunication" fills lastCommunicationDate. Status is kept as a raw string, so any
         * value the server sends is accepted unchecked.
         */
        data class HubDTO(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("serialNumber")
            val serialNumber: String? = null,
            @SerializedName("firmwareVersion")
            val firmwareVersion: String? = null,
            @SerializedName("hardwareVersion")
            val hardwareVersion: String? = null,
            @SerializedName("availableFirmwareVersion")
            val availableFirmwareVersion: String? = null,
            @SerializedName("lastCommunication")
            val lastCommunicationDate: Date? = null,
            @SerializedName("ownerId")
            val ownerId: String? = null,
            @SerializedName("status")
            val status: String? = null,
            @SerializedName("pairedLocks")
            val pairedLocks: List<PairedLockDTO>? = null
        ) {

            // A lock as seen from a hub, carrying door and property names as plain strings rather
            // than links to DoorDTO or PropertyDTO objects.
            data class PairedLockDTO(
                @SerializedName("id")
                val id: String? = null,
                @SerializedName("serialNumber")
                val serialNumber: String? = null,
                @SerializedName("doorName")
                val doorName: String? = null,
                @SerializedName("propertyName")
                val propertyName: String? = null,
                @SerializedName("batteryStatus")
                val batteryStatus: Int? = null
            )
        }

        /**
         * A lock with its state; boltPosition here is an object, while
         * CapabilitiesDTO.boltPosition is a boolean under the same key name one level down. Inside
         * this class, users is a list of the nested LockDTO.UserDTO with role data, not the
         * DoorDTO.UserDTO with names.
         */
        data class LockDTO(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("serialNumber")
            val serialNumber: String? = null,
            @SerializedName("doorName")
            val doorName: String? = null,
            @SerializedName("firmwareVersion")
            val firmwareVersion: String? = null,
            @SerializedName("hardwareVersion")
            val hardwareVersion: String? = null,
            @SerializedName("availableFirmwareVersion")
            val availableFirmwareVersion: String? = null,
            @SerializedName("batteryStatus")
            val batteryStatus: Int? = null,
            @SerializedName("capabilities")
            val capabilities: CapabilitiesDTO? = null,
            @SerializedName("boltPosition")
            val boltPosition: BoltPositionDTO? = null,
            @SerializedName("doorPosition")
            val doorPosition: DoorPositionDTO? = null,
            @SerializedName("latchPosition")
            val latchPosition: LatchPositionDTO? = null,
            @SerializedName("clutchPosition")
            val clutchPosition: ClutchPositionDTO? = null,
            @SerializedName("lastLockEvent")
            val lastLockEvent: LockEventDTO? = null,
            @SerializedName("doorStatus")
            val doorStatus: String? = null,
            @SerializedName("model")
            val model: String? = null,
            @SerializedName("users")
            val users: List<UserDTO>? = null,
            @SerializedName("hub")
            val hub: PairedHubDTO? = null,
            @SerializedName("notes")
            val notes: NotesDTO? = null
        ) {

            // Two optional text notes keyed "unlock" and "lock"; either may be null independently.
            data class NotesDTO(
                @SerializedName("unlock")
                val unlock: String? = null,
                @SerializedName("lock")
                val lock: String? = null,
            )

            // The bolt, door, latch and clutch position types share one shape, an enabled flag, a
            // status string and a date, but are separate classes, so a shared helper would need
            // each type or a common mapping.
            data class BoltPositionDTO(
                @SerializedName("isEnabled")
                val isEnabled: Boolean? = null,
                @SerializedName("status")
                val status: String? = null,
                @SerializedName("lastStatusDate")
                val lastStatusDate: Date? = null
            )

            data class DoorPositionDTO(
                @SerializedName("isEnabled")
                val isEnabled: Boolean? = null,
                @SerializedName("status")
                val status: String? = null,
                @SerializedName("lastStatusDate")
                val lastStatusDate: Date? = null
            )

            data class LatchPositionDTO(
                @SerializedName("isEnabled")
                val isEnabled: Boolean? = null,
                @SerializedName("status")
                val status: String? = null,
                @SerializedName("lastStatusDate")
                val lastStatusDate: Date? = null
            )

            data class ClutchPositionDTO(
                @SerializedName("isEnabled")
                val isEnabled: Boolean? = null,
                @SerializedName("status")
                val status: String? = null,
                @SerializedName("lastStatusDate")
                val lastStatusDate: Date? = null
            )

            // Declares whether a lock supports bolt position reporting, separate from the
            // BoltPositionDTO reading itself.
            data class CapabilitiesDTO(
                @SerializedName("boltPosition")
                val boltPosition: Boolean? = null
            )

            // Read from nested JSON under the outer key "lastLockEvent", so the event text sits at
            // lastLockEvent.lastLockEvent in the payload.
            data class LockEventDTO(
                @SerializedName("lastLockEvent")
                val lastLockEvent: String? = null,
                @SerializedName("lastLockEventDate")
                val lastLockEventDate: Date? = null
            )

            // Minimal reference to the hub a lock is paired with: only id and serial number, with
            // none of the HubDTO details.
            data class PairedHubDTO(
                @SerializedName("id")
                val id: String? = null,
                @SerializedName("serialNumber")
                val serialNumber: String? = null
            )

            // A user's access to one lock, given as an id and a role rather than personal details.
            data class UserDTO(
                @SerializedName("id")
                val id: String? = null,
                @SerializedName("role")
                val role: RoleDTO? = null,
            ) {

                /**
                 * Role with an optional time window; a null time and a TimeDTO with null dates are
                 * distinct cases for readers of this type.
                 */
                data class RoleDTO(
                    @SerializedName("id")
                    val id: String? = null,
                    @SerializedName("name")
                    val name: String? = null,
                    @SerializedName("time")
                    val time: TimeDTO? = null
                ) {

                    /**
                     * Unlike every other type here, both parameters lack defaults, so building a
                     * TimeDTO in code requires passing both values, even if that value is null.
                     */
                    data class TimeDTO(
                        @SerializedName("startDate")
                        val startDate: Date?,
                        @SerializedName("endDate")
                        val endDate: Date?
                    )
                }
            }
        }

        /**
         * Personal details of a door user; no role data is held here, since roles appear only on
         * LockDTO.UserDTO.
         */
        data class UserDTO(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("firstName")
            val firstName: String? = null,
            @SerializedName("lastName")
            val lastName: String? = null,
            @SerializedName("phoneNumber")
            val phoneNumber: String? = null,
            @SerializedName("iconUrl")
            val iconUrl: String? = null
        )
    }
}
