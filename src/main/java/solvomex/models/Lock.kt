/*
 * Models one smart lock as an immutable value: identity, location, hardware and firmware state,
 * latest event, connected hub and each keyholder's access. Every property has a default, so
 * partial data still builds an instance, and copy() yields updated states.
 */
package solvomex.models

import app.lock.model.Capabilities
import app.lock.model.Keyholder
import app.lock.model.Notes

/**
 * With no arguments, model is UNKNOWN, doorStatus is HIDDEN, accessByUsers is an empty map and the
 * rest are null.
 */
data class Lock(
    val id: String? = null,
    val serialNumber: String? = null,
    val doorName: String? = null,
    val propertyName: String? = null,
    val model: Type? = Type.UNKNOWN,
    val hardware: Hardware? = null,
    val boltPosition: BoltPosition? = null,
    val doorPosition: DoorPosition? = null,
    val capabilities: Capabilities? = null,
    val lastLockEvent: LockEvent? = null,
    val latchPosition: LatchPosition? = null,
    val clutchPosition: ClutchPosition? = null,
    val doorStatus: DoorStatus? = DoorStatus.HIDDEN,
    val firmwareVersion: String? = null,
    val hardwareVersion: String? = null,
    val availableFirmwareVersion: String? = null,
    val batteryLevel: Int? = null,
    val accessByUsers: Map<Keyholder, Access> = HashMap(),
    val connectedHub: Hub? = null,
    val notes: Notes? = null
) {
    /**
     * The default is HIDDEN, kept apart from UNKNOWN.
     */
    enum class DoorStatus {
        LOCKED,
        UNLOCKED,
        OPEN,
        CLOSED,
        LATCHED,
        UNLATCHED,
        HUB_OFFLINE,
        PENDING,
        HIDDEN,
        UNKNOWN,
        HUB_UPGRADING,
        PENDING_BOLT_CALIBRATION,
        PENDING_DOOR_CALIBRATION,
        PENDING_LOCK_UPGRADE,
        PENDING_HUB_UPGRADE;
    }

    enum class Type {
        V2,
        OSM,
        UNKNOWN,
        NSM,
        PinPad
    }
}
