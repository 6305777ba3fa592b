/*
 * Turns a LockDetailsState into the ordered rows of the lock details screen and offers small edits
 * on the built list. createDetailsState runs first and derives the V0 and firmware update flags,
 * which buildDetailsItems then reads together with the user's allowed actions, feature gates and
 * the optional notifications model. withSwitchChecked and filterOutType return changed copies of a
 * built list, so one row can change without building the list again. Building can also log an
 * analytics event, so it is not free of side effects.
 */
package solvomex.features.settings.manage.base.adapters

import android.os.Build
import analytics.Analytics
import app.resources2.ResourceProvider
import app.rollout.FeatureGate
import autounlock.AutoUnlockManager
import fennezo.solvomex.R
import solvomex.core.framework.extensions.getBatteryIcon
import solvomex.core.framework.extensions.getBatteryTintAttr
import solvomex.core.framework.geofencer.Geofencer
import solvomex.features.autounlock.AutoUnlockResourceProvider
import solvomex.features.keyowners.keyholders.isOwner
import solvomex.features.settings.manage.base.LockDetailsData
import solvomex.features.settings.manage.base.LockDetailsState
import solvomex.features.settings.manage.base.LockDetailsUiModel
import solvomex.features.settings.manage.base.LockUserActionsViewModel
import solvomex.features.settings.notifications.PropertyUiModel

/**
 * Rows are appended in fixed screen order: name, the optional auto unlock section, the phone
 * status section with battery, serial, firmware, hub and door status, then the optional
 * notifications section.
 */
@Suppress("LongMethod")
fun LockDetailsState.buildDetailsItems(
    authUserPhoneNumber: String,
    remoteConfigManager: FeatureGate,
    resourceProvider: ResourceProvider,
    autoUnlockManager: AutoUnlockManager?,
    autoUnlockResourceProvider: AutoUnlockResourceProvider,
    analytics: Analytics,
): List<DetailsListItem> {
    val lock: LockDetailsUiModel = data.lock
    val userActions: LockUserActionsViewModel.LockUserActions = data.userActions
    // The name row is always added; when canEditName is false it gets background attr 0 instead of
    // selectableItemBackground and its action is hidden.
    return mutableListOf<DetailsListItem>().apply {
        // Name
        add(
            DetailsListItem.EditActionItem(
                type = DetailsListItem.Type.NAME,
                label = resourceProvider.getString(R.string.manage_lock_details_lock_name_label),
                value = lock.name.orEmpty(),
                background = if (userActions.canEditName) android.R.attr.selectableItemBackground else 0,
                actionVisible = userActions.canEditName,
            )
        )

        // auto unlock part
        if (canShowAutoUnlock(this@buildDetailsItems, authUserPhoneNumber, remoteConfigManager)) {
            // Reached only when canShowAutoUnlock passes; lock.id!! on this path assumes the lock
            // has an id.
            add(
                DetailsListItem.SectionItem(
                    label = resourceProvider.getString(R.string.manage_lock_details_auto_unlock)
                )
            )

            // Null when autoUnlockManager is null, and the elvis below then shows the switch as
            // off.
            val enableAutoUnlock =
                autoUnlockManager?.canAutoUnlock(context = resourceProvider.context, geofencer = Geofencer.getInstance(), lockId = lock.id!!)
            add(
                DetailsListItem.SwitchActionItem(
                    type = DetailsListItem.Type.AUTO_UNLOCK_ENABLE,
                    label = resourceProvider.getString(R.string.manage_lock_details_auto_unlock_enable_label),
                    value = resourceProvider.getString(R.string.manage_lock_details_auto_unlock_enable_value),
                    switched = enableAutoUnlock ?: false
                )
            )

            // Comparing with true skips both null and false; true can only come from a non-null
            // manager, which the !! on the next line relies on.
            if (enableAutoUnlock == true) {
                val isNearHome = autoUnlockManager!!.isNearHome(geofencer = Geofencer.getInstance(), lockId = lock.id!!)
                // The same isNearHome result picks both the image and the label, so they always
                // describe the same zone.
                val currentZoneImageRes = autoUnlockResourceProvider.getImageRes(isNearHome)
                val currentZoneLabelRes = autoUnlockResourceProvider.getLabelRes(isNearHome)
                add(
                    DetailsListItem.ImageActionItem(
                        type = DetailsListItem.Type.AUTO_UNLOCK_CURRENT_ZONE,
                        label = resourceProvider.getString(currentZoneLabelRes),
                        actionIcon = R.drawable.ic_info,
                        image = currentZoneImageRes
                    )
                )

                // Logged on every build while auto unlock is on, so rebuilding the list logs the
                // zone again.
                analytics.logEvent(if (isNearHome) "you_are_in_your_home_zone" else "you_are_in_the_away_zone")
            }
        }

        // Phone status
        add(
            DetailsListItem.SectionItem(
                label = resourceProvider.getString(R.string.manage_lock_details_phone_status)
            )
        )

        // Battery level
        val batteryResId = getBatteryIcon(lock.batteryLevel ?: 100)
        // A missing battery level counts as 100 only for picking the icon; the text shows the
        // formatted level or an empty string. The tint is derived from the chosen icon, and the
        // row has no action.
        add(
            DetailsListItem.EditActionItem(
                type = DetailsListItem.Type.BATTERY,
                label = resourceProvider.getString(R.string.manage_lock_details_battery_level_label),
                value = lock.batteryLevelFormatted.orEmpty(),
                captionIcon = batteryResId,
                captionIconColor = getBatteryTintAttr(batteryResId),
                captionIconRotation = 90,
                actionVisible = false
            )
        )

        // Serial number
        add(
            DetailsListItem.CopyActionItem(
                type = DetailsListItem.Type.SERIAL_NUMBER,
                label = resourceProvider.getString(R.string.manage_lock_details_serial_number_label),
                value = lock.serialNumber.orEmpty(),
            )
        )

        // Both branches use type FIRMWARE, so the diff callback treats the editable and copy
        // variants as the same row and compares only their contents. The editable row with the
        // upgrade notice needs both canUpgrade and the flag set by createDetailsState.
        if (userActions.canUpgrade && shouldCheckForFirmwareUpdates) {
            add(
                DetailsListItem.EditActionItem(
                    type = DetailsListItem.Type.FIRMWARE,
                    label = resourceProvider.getString(R.string.firmware),
                    value = String.format(resourceProvider.getString(R.string.version), lock.firmwareVersion),
                    notificationText = resourceProvider.getString(R.string.upgrade_available),
                    notificationVisible = true
                )
            )
        } else {
            add(
                DetailsListItem.CopyActionItem(
                    type = DetailsListItem.Type.FIRMWARE,
                    label = resourceProvider.getString(R.string.firmware),
                    value = String.format(resourceProvider.getString(R.string.version), lock.firmwareVersion),
                )
            )
        }

        // Hub
        if (lock.connectedHub == null && !isV0Lock) {
            // Hub rows are never shown for V0 locks. This row appears when no hub is
            // connected.
            add(
                DetailsListItem.EditActionItem(
                    type = DetailsListItem.Type.HUB,
                    label = resourceProvider.getString(R.string.manage_lock_details_connected_hub_label),
                    value = resourceProvider.getString(R.string.no_hub_connected_yet),
                    valueColor = R.attr.tintColor,
                    valueStyle = R.style.Widget_Glue_Table_Row_Title_Primary_Tint,
                )
            )
        } else if (!isV0Lock) {
            // Reached only when connectedHub is set, which the !! on it relies on.
            add(
                DetailsListItem.EditActionItem(
                    type = DetailsListItem.Type.HUB_CONNECTED,
                    label = resourceProvider.getString(R.string.manage_lock_details_connected_hub_label),
                    value = lock.connectedHub!!.serialNumber.orEmpty(),
                    valueStyle = R.style.Widget_Glue_Table_Row_Title_Primary,
                )
            )
        }

        // Door status
        if (userActions.canOptInDoorStatus && lock.isSplitPlate == true && lock.connectedHub != null) {
            // All three must hold: opt-in permission, isSplitPlate exactly true (null fails) and a
            // connected hub; a null isBoltPositionEnabled shows as off.
            add(
                DetailsListItem.SwitchActionItem(
                    type = DetailsListItem.Type.DOOR_STATUS,
                    label = resourceProvider.getString(R.string.door_status),
                    value = resourceProvider.getString(R.string.opt_in),
                    switched = lock.isBoltPositionEnabled ?: false
                )
            )
        }

        // Notifications

        data.lockUiModel?.let { doorUiModel ->
            add(
                DetailsListItem.SectionItem(
                    label = resourceProvider.getString(R.string.manage_lock_details_notifications)
                )
            )
            // Has no label; its text goes in value, worded by whether the lock has a latch.
            add(
                DetailsListItem.SwitchActionItem(
                    type = DetailsListItem.Type.LOCK_UNLOCK_NOTIFICATION,
                    value = getUnlockActionLabel(doorUiModel, resourceProvider),
                    switched = doorUiModel.notificationsEnabled,
                )
            )
            // The door alert row is optional, while the lock/unlock row always appears once
            // lockUiModel is present.
            if (doorUiModel.shouldShowDoorAlert) {
                add(
                    DetailsListItem.SwitchActionItem(
                        type = DetailsListItem.Type.DOOR_ALERT_NOTIFICATION,
                        value = resourceProvider.getString(R.string.door_alert),
                        switched = doorUiModel.doorAlertEnabled,
                    )
                )
            }
        }
    }
}

/**
 * Delegates to isOwner on the lock's keyholders with the signed-in user's phone number.
 */
private fun isAuthUserKeyholder(state: LockDetailsState, authUserPhoneNumber: String): Boolean =
    state.data.lock.keyholders.isOwner(authUserPhoneNumber)

/**
 * Needs all five: not a PinPad lock, not V0, the user passes isAuthUserKeyholder, the gate is on,
 * and Android 10 (API 29) or newer. && stops at the first false, so later checks run only when
 * earlier ones pass.
 */
private fun canShowAutoUnlock(state: LockDetailsState, authUserPhoneNumber: String, remoteConfigManager: FeatureGate) =
    state.data.lock.type != LockDetailsUiModel.Type.PinPad &&
            !state.isV0Lock &&
            isAuthUserKeyholder(state, authUserPhoneNumber) &&
            remoteConfigManager.isAutoUnlockEnabled() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

private fun getUnlockActionLabel(doorUiModel: PropertyUiModel.DoorUiModel.LockUiModel, resourceProvider: ResourceProvider): String =
    if (doorUiModel.hasLatch()) {
        resourceProvider.getString(R.string.unlock_and_latching)
    } else {
        resourceProvider.getString(R.string.unlock_and_locks)
    }

/**
 * Only a SwitchActionItem of the given type gets a copy with the new switched value; other
 * subtypes with that type and all other rows are returned as they were. For example,
 * withSwitchChecked(DOOR_STATUS, true) turns on just the door status switch.
 */
fun List<DetailsListItem>.withSwitchChecked(type: DetailsListItem.Type, checked: Boolean): List<DetailsListItem> =
    map { item ->
        if (item is DetailsListItem.SwitchActionItem && item.type == type) {
            item.copy(switched = checked)
        } else {
            item
        }
    }

/**
 * Compares only type, whatever the subtype; filtering FIRMWARE drops the firmware row whether it
 * was built as an edit or a copy row.
 */
fun List<DetailsListItem>.filterOutType(type: DetailsListItem.Type): List<DetailsListItem> =
    filter { it.type != type }

/**
 * Lock hardware that is null counts as not V0, and makes the firmware flag false once the !! check
 * has passed.
 */
fun LockDetailsData.createDetailsState(): LockDetailsState {
    val isV0 = lock.hardware?.isV0() ?: false
    // isFirmwareUpgradeAvailable must be non-null, because it is read first whatever the hardware;
    // when it is false the hardware checks do not run.
    val fwUpdateAvailable = lock.isFirmwareUpgradeAvailable!! &&
        (lock.hardware?.isGL05() == true || lock.hardware?.isLatch() == true)
    return LockDetailsState(this, isV0Lock = isV0, shouldCheckForFirmwareUpdates = fwUpdateAvailable)
}
