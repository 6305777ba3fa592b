/*
 * Top-level Android helpers that read theme attributes and styled strings, map lock, hub and
 * battery values to status objects and resource ids, style badge TextViews, and run animations,
 * clipboard copies and debounced clicks. Both hub status labels fall back to formatTimeAgo, which
 * splits an elapsed time into segments and uses formatTimeSegment to drop the zero ones. Debounced
 * clicks go from setDebouncedClickListener through debounceClickListener to onDebouncedClick, and
 * all clicks on one returned listener share one AtomicLong timestamp. The battery helpers bucket a
 * level by fixed ranges, and getBatteryTintAttr takes the icon id that getBatteryIcon returns
 * rather than a level.
 */
package solvomex.core.framework.extensions

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import fennezo.common.presentation.extensions.copyToClipboard
import fennezo.common.presentation.extensions.config as setSnackbarStyle
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.solvomex.R

import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

import solvomex.core.framework.views.CenteredDrawable
import solvomex.core.framework.views.lockoperationstatusview.LockOperationStatusView
import solvomex.features.properties.PropertyUiModel.DoorUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.HubUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.*
import solvomex.features.settings.manage.base.HubDetailsUiModel

import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker

import app.resources2.ResourceProvider

import lockstatus.BatteryStatus
import lockstatus.BluetoothStatus
import lockstatus.HubStatus

fun Window.getSoftInputMode(): Int = attributes.softInputMode

/**
 * getValue fills the TypedValue for the index. A reference is resolved through
 * resources.getString, a literal string is returned as written, and any other type, such as an
 * integer, yields defValue.
 */
fun TypedArray.getStringOrDefault(index: Int, defValue: String): String {
    val value = TypedValue()
    return if (getValue(index, value)) {
        when {
            value.type == TypedValue.TYPE_REFERENCE -> {
                // getResourceId returns the -1 default when no id resolves, so takeIf turns that
                // into null and the elvis falls back to defValue.
                getResourceId(index, -1).takeIf { it != -1 }
                    ?.let { resources.getString(it) } ?: defValue
            }

            value.type == TypedValue.TYPE_STRING -> {
                value.string.toString()
            }

            else -> defValue
        }
    } else {
        defValue
    }
}

/**
 * The emptiness check comes first, so an empty string returns false before the pattern runs.
 */
fun String.isValidEmail(): Boolean = !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * The match is an exact string comparison, so the same URL with a query string or different letter
 * case is returned unchanged.
 */
fun String.clearPlaceholderUrl(): String =
    if (this == "https://images.example/imagecontainer/placeholder.png") {
        ""
    } else {
        this
    }

/**
 * resolveRefs is true, so a reference chain is followed down to the final value. data holds the
 * packed ARGB int for a color attribute, and it stays 0 if the attribute does not resolve.
 */
fun Context.getThemeColor(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

/**
 * The TypedArray holds exactly one entry, for attrRes, so index 0 is that attribute's drawable, or
 * null if it has none.
 */
fun Context.getThemeDrawable(@AttrRes attrRes: Int): Drawable? {
    val attrs = intArrayOf(attrRes)
    val typedArray = theme.obtainStyledAttributes(attrs)
    return typedArray.getDrawable(0)
}

/**
 * The application context's configuration is read, not this context's own. The uiMode is masked to
 * its night bits, and a null configuration gives false.
 */
fun Context.isDarkMode(): Boolean {
    val resources = applicationContext.resources
    val config = resources?.configuration
    val mode = config?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    return mode == Configuration.UI_MODE_NIGHT_YES
}

/**
 * A non-null result of getCountryFromSIM() takes priority. Otherwise the device locale is tried, and the UK locale
 * is used if that lookup throws.
 */
fun CountryPicker.getCountryOrDefault(): Country {
    // The locale lookup always runs before the SIM check, even when the SIM result is the one
    // returned.
    val countryGuess = try {
        getCountryByLocale(Locale.getDefault())
    } catch (e: Exception) {
        getCountryByLocale(Locale.UK)
    }

    return getCountryFromSIM() ?: countryGuess
}

/**
 * Any non-null value, including a negative one or one above 100, is wrapped in Level unchanged.
 */
fun Int?.toBatteryStatus(): BatteryStatus =
    when (this) {
        null -> BatteryStatus.Unknown
        else -> BatteryStatus.Level(this)
    }

/**
 * Only CONNECTED and CONNECTING get their own status, and every other connection state maps to
 * Disconnected.
 */
fun DeviceConnectionState.toConnectionState(): BluetoothStatus = when {
    this is DeviceConnectionState.CONNECTED -> BluetoothStatus.Connected
    this is DeviceConnectionState.CONNECTING -> BluetoothStatus.Connecting
    else -> BluetoothStatus.Disconnected
}

/**
 * Only the first hub decides the status, so [UPGRADING, ACTIVE] gives Upgrading. For any other
 * status the label carries the formatted lastSeen, which is null when lastSeen is null. The
 * resourceProvider is used only for its context.
 */
fun List<DoorUiModel.HubUiModel>.getHubStatusLabel(resourceProvider: ResourceProvider): HubStatus = when {
    this.isEmpty() -> HubStatus.NoHubs
    else -> when (this[0].status) {
        HubUiModel.Status.ACTIVE -> HubStatus.Active
        HubUiModel.Status.UPGRADING -> HubStatus.Upgrading
        else -> HubStatus.LastSeen(
            formatTimeAgo(resourceProvider.context, this[0].lastSeen)
        )
    }
}

fun HubDetailsUiModel.getHubDetailsStatusLabel(resourceProvider: ResourceProvider): HubStatus = when {
    this == null -> HubStatus.NoHubs
    else -> when (this.status) {
        HubDetailsUiModel.Status.ACTIVE -> HubStatus.Active
        HubDetailsUiModel.Status.UPGRADING -> HubStatus.Upgrading
        else -> HubStatus.LastSeen(
            formatTimeAgo(resourceProvider.context, this.lastSeen)
        )
    }
}

@SuppressLint("ShowToast")
fun View.copyToClipboard(textToCopy: String, @AttrRes snackbarStyleResId: Int) {
    val snackbar = Snackbar.make(this, "'$textToCopy' copied to the clipboard", Snackbar.LENGTH_SHORT)
    val context = snackbar.context
    // setSnackbarStyle is the imported config extension under an alias.
    snackbar.setSnackbarStyle(context, snackbarStyleResId)
    snackbar.show()
    this.context?.applicationContext?.let { it.copyToClipboard(textToCopy) }
}

/**
 * The difference is taken in whole seconds and split by successive remainders and divisions. For
 * 90061 s this gives 1 second, 1501 min → 1 minute, 25 h → 1 hour and 1 day, so the result reads
 * "1 day 1 hour 1 minute 1 second ago" with plural words from resources. Zero segments are
 * dropped, so an elapsed time under one second gives just "ago". A future date yields negative
 * segments, and these are kept because only zero is dropped.
 */
private fun formatTimeAgo(context: Context, date: Date?): String? {
    if (date == null) return null

    // Integer division discards the leftover milliseconds, so 1999 ms counts as 1 second.
    var difference: Long = (Date().time - date.time) / 1_000
    val seconds: Long = difference % 60
    difference /= 60
    val minutes: Long = difference % 60
    difference /= 60
    val hours: Long = difference % 24
    val days: Long = difference / 24

    // getQuantityString picks the plural form from the same count that prefixes the segment.
    val secondsUi =
        seconds.toString() + " " + context.resources.getQuantityString(R.plurals.second, seconds.toInt())
    val minutesUi =
        minutes.toString() + " " + context.resources.getQuantityString(R.plurals.minute, minutes.toInt())
    val hoursUi = hours.toString() + " " + context.resources.getQuantityString(R.plurals.hour, hours.toInt())
    val daysUi = days.toString() + " " + context.resources.getQuantityString(R.plurals.day, days.toInt())

    return StringBuilder().apply {
        append(
            daysUi
                .formatTimeSegment()
        )
        append(
            hoursUi
                .formatTimeSegment()
        )
        append(
            minutesUi
                .formatTimeSegment()
        )
        append(secondsUi.formatTimeSegment())
        // Each kept segment already ends in a space, so "ago" needs no separator.
        append("ago")
    }.toString()
}

// Drops segments whose leading number is zero, otherwise appends a separating space
private fun String.formatTimeSegment(): String {
    val segment = this

    // The segment must start with an integer followed by a space, as formatTimeAgo builds it.
    // Otherwise toInt throws NumberFormatException.
    return if (segment.substringBefore(" ").toInt() == 0) "" else "$segment "
}

/**
 * A null receiver does nothing. A zero duration sets alpha at once with no animator, and any other
 * duration animates the "alpha" property from its current value to the target.
 */
fun View?.setAlphaAnimated(alpha: Float, durationMs: Long = 750L) {
    if (durationMs == 0L) {
        this?.setAlpha(alpha)
        return
    }

    this?.let {
        ObjectAnimator.ofFloat(this, "alpha", alpha).apply {
            duration = durationMs
        }.start()
    }
}

/**
 * The color attribute resolves against the view's theme, and SRC_IN keeps the image's alpha while
 * replacing its colors with that color.
 */
fun ImageView.setColorFilterFromAttr(@AttrRes colorAttr: Int) {
    val typedValue = TypedValue()
    val theme = context!!.theme
    theme.resolveAttribute(colorAttr, typedValue, true)
    val color = typedValue.data
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun TextView.setTextColorFromAttr(@AttrRes colorAttr: Int) {
    val typedValue = TypedValue()
    val theme = context!!.theme
    theme.resolveAttribute(colorAttr, typedValue, true)
    setTextColor(typedValue.data)
}

/**
 * Only onTextChanged forwards, and it fires for programmatic setText as well. Each call adds a new
 * watcher, so calling this twice runs both actions.
 */
fun TextView.setOnTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            action(s.toString())
        }
    })
}

/**
 * setCompoundDrawables draws with the bounds as set, so both drawables get explicit intrinsic
 * bounds; without them they would have empty bounds. Left padding becomes badgeSize and right
 * padding 0.
 */
fun TextView.setDrawableEnd(resId: Int) {
    val drawable = AppCompatResources.getDrawable(context, resId)!!
    val centeredDrawable = CenteredDrawable(drawable)
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    centeredDrawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setCompoundDrawables(null, null, centeredDrawable, null)
    setPadding(resources.getDimensionPixelOffset(R.dimen.badgeSize), paddingTop, 0, paddingBottom)
}

/**
 * Clears the compound drawables and restores badgeSize padding on both sides, undoing the zero
 * right padding that setDrawableEnd sets.
 */
fun TextView.resetBadgePadding() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    resources.getDimensionPixelOffset(R.dimen.badgeSize).let { size -> setPadding(size, paddingTop, size, paddingBottom) }
}

/**
 * Each setBadge function sets the same three things (text color, text from the string resource and
 * a status-specific background drawable), so calling one replaces whatever another set.
 */
fun TextView.setBadgeApproved(@StringRes stringRes: Int) {
    setTextColor(ContextCompat.getColor(context, R.color.white_light))
    text = context.getString(stringRes)
    background = ContextCompat.getDrawable(context, R.drawable.background_delivery_approved)
}

fun TextView.setBadgeDelivered(@StringRes stringRes: Int) {
    setTextColor(ContextCompat.getColor(context, R.color.white_light))
    text = context.getString(stringRes)
    background = ContextCompat.getDrawable(context, R.drawable.background_delivery_delivered)
}

fun TextView.setBadgeCreated(@StringRes stringRes: Int) {
    setTextColor(ContextCompat.getColor(context, R.color.white_light))
    text = context.getString(stringRes)
    background = ContextCompat.getDrawable(context, R.drawable.background_delivery_created)
}

/**
 * Unlike the other badges, the negative badge uses the danger_3 text color rather than
 * white_light.
 */
fun TextView.setBadgeNegative(@StringRes stringRes: Int) {
    setTextColor(ContextCompat.getColor(context, R.color.danger_3))
    text = context.getString(stringRes)
    background = ContextCompat.getDrawable(context, R.drawable.background_delivery_negative)
}

fun TextView.setBadgePinRequired(@StringRes stringRes: Int) {
    setTextColor(ContextCompat.getColor(context, R.color.white_light))
    text = context.getString(stringRes)
    background = ContextCompat.getDrawable(context, R.drawable.background_delivery_pin_required)
}

/**
 * The when covers every Type constant, so adding a constant breaks compilation until it is mapped
 * here. Only LOCKED, UNLOCKED and OPEN carry dateDiffFormatted. The mapping does not follow the
 * names: HIDDEN gives IdleState and UNLATCHED gives HiddenState.
 */
fun DoorStatusUiModel.toLockOperationStatus(dateDiffFormatted: String) = when (type!!) {
    LOCKED -> LockOperationStatusView.StatusState.LockedState(dateDiffFormatted)
    UNLOCKED -> LockOperationStatusView.StatusState.UnlockedState(dateDiffFormatted)
    OPEN -> LockOperationStatusView.StatusState.OpenState(dateDiffFormatted)
    CLOSED -> LockOperationStatusView.StatusState.ClosedState
    HUB_OFFLINE -> LockOperationStatusView.StatusState.HubOfflineState
    HIDDEN -> LockOperationStatusView.StatusState.IdleState
    PENDING -> LockOperationStatusView.StatusState.PendingState
    UNKNOWN -> LockOperationStatusView.StatusState.CannotGetUpdateState
    HUB_UPGRADING -> LockOperationStatusView.StatusState.UpdatingHubState
    PENDING_BOLT_CALIBRATION -> LockOperationStatusView.StatusState.BoltCalibrationRequiredState
    PENDING_DOOR_CALIBRATION -> LockOperationStatusView.StatusState.DoorCalibrationRequiredState
    PENDING_LOCK_UPGRADE -> LockOperationStatusView.StatusState.LockUpdateRequiredState
    PENDING_HUB_UPGRADE -> LockOperationStatusView.StatusState.HubUpdateRequiredState
    LATCHED -> LockOperationStatusView.StatusState.LatchedState
    UNLATCHED -> LockOperationStatusView.StatusState.HiddenState
}

fun View.setDebouncedClickListener(intervalMillis: Long, listener: View.OnClickListener) {
    val debouncedListener = debounceClickListener(intervalMillis, listener)
    setOnClickListener(debouncedListener)
}

/**
 * Each call creates its own AtomicLong, so the timestamp is shared only by clicks through the
 * returned listener. Starting at 0 lets the first click pass whenever elapsedRealtime exceeds
 * intervalMillis.
 */
fun debounceClickListener(intervalMillis: Long, listener: View.OnClickListener): View.OnClickListener {
    val lastClickTime = AtomicLong(0L)

    return View.OnClickListener { view ->
        onDebouncedClick(
            lastClickTime,
            intervalMillis,
            listener,
            view
        )
    }
}

private fun onDebouncedClick(
    lastClickTime: AtomicLong,
    intervalMillis: Long,
    listener: View.OnClickListener,
    view: View
) {
    // With a 500 ms interval and a click stored at 10050, a click at 10300 is ignored (250 < 500)
    // and one at 10600 passes (550). Ignored clicks do not move the stored time.
    if (SystemClock.elapsedRealtime() - lastClickTime.get() < intervalMillis) {
        return
    }

    listener.onClick(view)
    // The time is stored after onClick returns, so the interval counts from the end of the
    // listener, and a throwing listener leaves the old time in place.
    lastClickTime.set(SystemClock.elapsedRealtime())
}

/**
 * System resources are used, so the density is the display's and not the app context's. The result
 * truncates toward zero, so 10 at density 2.625 gives 26.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Levels in 81..100 give the 100 icon, 41..80 the 80 icon and 21..40 the 20 icon. Everything else,
 * including negative levels and levels above 100, gives the 0 icon.
 */
@DrawableRes
fun getBatteryIcon(level: Int): Int =
    when (level) {
        in 81..100 -> R.drawable.ic_battery_100
        in 41..80 -> R.drawable.ic_battery_80
        in 21..40 -> R.drawable.ic_battery_20
        else -> R.drawable.ic_battery_0
    }

/**
 * Only exactly 100 is full, and 101 or any negative level falls to critical.
 */
@StringRes
fun getBatteryLabel(level: Int): Int =
    when (level) {
        100 -> R.string.lock_status_details_battery_label_full
        in 81..99 -> R.string.lock_status_details_battery_label_almost_full
        in 41..80 -> R.string.lock_status_details_battery_label_good
        in 21..40 -> R.string.lock_status_details_battery_label_low
        else -> R.string.lock_status_details_battery_label_critical
    }

@StringRes
fun getBatteryMessage(level: Int): Int =
    when (level) {
        100 -> R.string.lock_status_details_battery_message_full
        in 81..99 -> R.string.lock_status_details_battery_message_almost_full
        in 41..80 -> R.string.lock_status_details_battery_message_good
        in 21..40 -> R.string.lock_status_details_battery_message_low
        else -> R.string.lock_status_details_battery_message_critical
    }

/**
 * Only levels from 0 to 20 get fix_this_now, so a negative level falls to ok.
 */
@StringRes
fun getBatteryActionString(level: Int): Int =
    if (level in 0..20) {
        R.string.fix_this_now
    } else {
        R.string.ok
    }

/**
 * The tint follows getBatteryIcon's buckets: the 100 and 80 icons are green, the 20 icon orange,
 * and any other id, including unrelated drawables, red.
 */
@AttrRes
fun getBatteryTintAttr(@DrawableRes iconResId: Int) =
    when (iconResId) {
        in intArrayOf(
            R.drawable.ic_battery_100,
            R.drawable.ic_battery_80,
        ) -> R.attr.greenColor

        R.drawable.ic_battery_20 -> R.attr.orangeColor
        else -> R.attr.redColor
    }

/**
 * This uses the same 41/21 thresholds as getBatteryBgColor, getBatteryTextColor and
 * getBatteryColorAttr, so panel background, text and accent colors change together.
 */
@AttrRes
fun getBatteryIconBgAttr(level: Int) =
    when (level) {
        in 41..100 -> R.attr.statusPanelIconBgColorGreen
        in 21..40 -> R.attr.statusPanelIconBgColorOrange
        else -> R.attr.statusPanelIconBgColorRed
    }

/**
 * Levels above 100 or below 0 fall to danger_1.
 */
@ColorRes
fun getBatteryBgColor(level: Int) =
    when (level) {
        in 41..100 -> R.color.success_1
        in 21..40 -> R.color.orange_1
        else -> R.color.danger_1
    }

/**
 * The shade 3 colors pair with getBatteryBgColor's shade 1 backgrounds for the same level.
 */
@ColorRes
fun getBatteryTextColor(batteryLevel: Int) =
    when (batteryLevel) {
        in 41..100 -> R.color.success_3
        in 21..40 -> R.color.orange_3
        else -> R.color.danger_3
    }

/**
 * Below 21 or above 100, the level resolves to redColor.
 */
@AttrRes
fun getBatteryColorAttr(batteryLevel: Int) =
    when (batteryLevel) {
        in 41..100 -> R.attr.greenColor
        in 21..40 -> R.attr.orangeColor
        else -> R.attr.redColor
    }
