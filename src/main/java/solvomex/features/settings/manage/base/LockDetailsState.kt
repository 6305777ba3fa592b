/*
 * Holds lock details plus two flags, all defaulted so an empty state needs no arguments.
 */
package solvomex.features.settings.manage.base

data class LockDetailsState(
    val data: LockDetailsData = LockDetailsData(),
    val isV0Lock: Boolean = false,
    val shouldCheckForFirmwareUpdates: Boolean = false
)
