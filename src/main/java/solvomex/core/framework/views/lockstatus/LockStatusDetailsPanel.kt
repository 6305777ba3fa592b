/*
 * Shows one lock-related status (hub, Bluetooth or battery) as a panel of icon, label, status
 * chip, message text and one or two buttons, and routes button taps to caller-supplied callbacks.
 * A caller first stores a status with updateStatus (or setStatus for hubs), then calls the
 * matching updateHubStatus, updateBluetoothStatus or updateBatteryStatus (or refresh) to redraw
 * the inflated views from that stored value. Callbacks come in through setCallbacks and are read
 * when a button is tapped. An optional alpha pulse on the status view is started, stopped and
 * resumed through setAnimated and the window attach and detach hooks.
 */
package solvomex.core.framework.views.lockstatus

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import fennezo.solvomex.R
import solvomex.core.framework.extensions.getBatteryActionString
import solvomex.core.framework.extensions.getBatteryBgColor
import solvomex.core.framework.extensions.getBatteryColorAttr
import solvomex.core.framework.extensions.getBatteryIcon
import solvomex.core.framework.extensions.getBatteryIconBgAttr
import solvomex.core.framework.extensions.getBatteryLabel
import solvomex.core.framework.extensions.getBatteryMessage
import solvomex.core.framework.extensions.getBatteryTextColor
import solvomex.core.framework.extensions.getThemeColor
import solvomex.core.framework.extensions.setDebouncedClickListener
import lockstatus.BatteryStatus
import lockstatus.BluetoothStatus
import lockstatus.HubStatus
import lockstatus.LockStatus

/**
 * JvmOverloads creates the Java constructor overloads, including the (Context, AttributeSet) form
 * used when the view is inflated from XML; the four-argument ConstraintLayout super constructor it
 * delegates to needs API 21 or later.
 */
class LockStatusDetailsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set only by setCallbacks. Click lambdas read these properties when tapped, not when wired,
     * so a tap before setCallbacks throws UninitializedPropertyAccessException, except on the
     * Disconnected primary button, which checks first.
     */
    private lateinit var onClose: () -> Unit
    private lateinit var onHubOffline: () -> Unit
    private lateinit var onBatteryLow: () -> Unit
    private lateinit var onInstallHub: () -> Unit

    /**
     * Each holds the last value given to updateStatus for its kind; the matching update method
     * reads it, so it must be stored before that method runs or the lateinit read throws.
     */
    private lateinit var hubStatus: HubStatus
    private lateinit var bluetoothStatus: BluetoothStatus
    private lateinit var batteryStatus: BatteryStatus

    init {
        // The layout is inflated into this panel, so every findViewById below finds its children.
        inflate(context, R.layout.view_lock_status_panel, this)
        attrs?.let {
            // Index 1 controls the close button, 0 the primary button, 2 the message text and 3
            // the status chip; each is changed only when the XML sets that attribute, so an absent
            // attribute leaves the layout's own visibility.
            val attributes = context.obtainStyledAttributes(it, R.styleable.LockStatusDetailsPanel)

            // attribute indices within R.styleable.LockStatusDetailsPanel
            if (attributes.hasValue(1)) {
                attributes
                    .getBoolean(1, false)
                    .also {
                        findViewById<ImageButton>(R.id.close).isVisible = it
                    }
            }
            if (attributes.hasValue(0)) {
                attributes
                    .getBoolean(0, false)
                    .also {
                        findViewById<MaterialButton>(R.id.primaryButtonView).isVisible = it
                    }
            }
            if (attributes.hasValue(2)) {
                attributes
                    .getBoolean(2, false)
                    .also {
                        findViewById<TextView>(R.id.messageView).isVisible = it
                    }
            }
            if (attributes.hasValue(3)) {
                attributes
                    .getBoolean(3, false)
                    .also {
                        findViewById<LockStatusDetailsView>(R.id.lockStatusView).setStatusVisibility(it)
                    }
            }

            // The TypedArray is recycled once all four reads are done; no read of it may come
            // after this line.
            attributes.recycle()
        }
    }

    fun setCallbacks(
        onClose: () -> Unit,
        onHubOffline: () -> Unit,
        onBatteryLow: () -> Unit,
        onInstallHub: () -> Unit
    ) {
        // Plain assignments, so calling setCallbacks again replaces all four callbacks, and
        // buttons already wired call the new ones on their next tap.
        this.onClose = onClose
        this.onHubOffline = onHubOffline
        this.onBatteryLow = onBatteryLow
        this.onInstallHub = onInstallHub

        val closeButton = findViewById<ImageButton>(R.id.close)
        // The safe call skips wiring when the layout has no close view; a 500 ms debounce matches
        // every other button here. Inside this lambda onClose is the parameter, not the property.
        closeButton?.setDebouncedClickListener(500L) {
            onClose()
        }
    }

    /**
     * Only levels 0 through 20 inclusive count as low: a tap at level 15 calls onBatteryLow, while
     * 21, 100 or a negative level all fall to onClose.
     */
    private fun dispatchBatteryLevel(level: Int) {
        when (level) {
            in 0..20 -> onBatteryLow()
            else -> onClose()
        }
    }

    private fun tintPrimaryButton(button: MaterialButton, @AttrRes color: Int) {
        // The attribute is resolved to a colour in the current theme, and ColorStateList.valueOf
        // gives the same colour for every button state, so pressed and disabled states are not
        // tinted differently.
        button.backgroundTintList = ColorStateList.valueOf(context.getThemeColor(color))
    }

    /**
     * Only stores the value in its matching field; nothing is redrawn until the matching update
     * method is called.
     */
    fun updateStatus(status: LockStatus) {
        when (status) {
            is BluetoothStatus -> {
                bluetoothStatus = status
            }
            is HubStatus -> {
                hubStatus = status
            }
            is BatteryStatus -> {
                batteryStatus = status
            }
        }
    }

    fun setMessageVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.messageView).isVisible = isVisible
    }

    /**
     * Every branch configures the same primary button, message and status view, replacing any
     * listener and text from an earlier call, so views left untouched by a branch keep their
     * previous settings.
     */
    fun updateHubStatus() {

        //reset to default
        setSecondaryButtonVisibility(false)

        // The lateinit field is read here, so updateStatus must have stored a HubStatus first.
        hubStatus.let { status ->
            when (status) {
                HubStatus.Connected -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImage(R.drawable.ic_hub)
                        setImageColorRes(R.color.success_3)
                        setImageBgColorAttr(R.attr.statusPanelIconBgColorGreen)
                        setLabel(R.string.lock_status_details_hub_label_connected)
                        setLabelColorRes(R.color.success_3)
                        setAlertIconVisible(false)
                        setStatusVisibility(false)
                    }
                    findViewById<TextView>(R.id.messageView).setText(R.string.lock_status_details_hub_message_connected)
                    findViewById<MaterialButton>(R.id.primaryButtonView).apply {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                        // findViewById here runs on the button itself inside apply and matches the
                        // button's own id, so the tint lands on this same button.
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
                HubStatus.Updating -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImage(R.drawable.ic_hub_updating)
                        setImageBgColorAttr(R.attr.statusPanelIconBgColorRed)
                        setAlertIcon(R.drawable.ic_updating)
                        setLabel(R.string.hub_status_updating)
                        setLabelColorRes(R.color.danger_3)
                        setAlertIconVisible(true)
                        setStatusVisibility(false)
                    }
                    // Updating uses the red background attribute and an alert icon, with the same
                    // close-only button as Connected.
                    findViewById<TextView>(R.id.messageView).setText(R.string.hub_firmware_upgrade)
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
                // The only hub branch with two choices: the primary button closes the panel and
                // then asks for a hub install, in that order, while the secondary button only
                // closes.
                HubStatus.NotInstalled -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImage(R.drawable.ic_hub_unpaired)
                        setImageBgColorAttr(R.attr.statusPanelDefaultIconBgColor)
                        setImageColorAttr(R.attr.statusPanelDefaultIconColor)
                        setAlertIconVisible(false)
                        setLabel(R.string.lock_status_details_hub_label_not_installed)
                        setLabelColor(R.attr.statusPanelDefaultTextColor)
                        setStatusRes(R.string.not_set_up)
                        setStatusColor(R.attr.labelColorSecondary)
                        setStatusVisibility(false)
                        // The chip background and text are set even though the chip is hidden just
                        // above.
                        setStatusBgRes(R.color.blue_3)
                    }
                    findViewById<TextView>(R.id.messageView).setText(R.string.lock_status_details_hub_message_not_installed)
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.install_new_hub)
                        setDebouncedClickListener(500L) {
                            onClose()
                            onInstallHub()
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.primaryAccentColor)
                    }
                    findViewById<MaterialButton>(R.id.secondaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                    }
                    // Re-shows the secondary button that the reset at the top of this method hid.
                    setSecondaryButtonVisibility(true)
                }
                is HubStatus.Disconnected -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImage(R.drawable.ic_hub)
                        setImageColorRes(R.color.orange_3)
                        setImageBgColorAttr(R.attr.statusPanelIconBgColorOrange)
                        setAlertIconVisible(false)
                        setLabel(R.string.lock_status_details_hub_label_disconnected)
                        setLabelColorRes(R.color.orange_3)
                        setStatusVisibility(false)
                    }
                    findViewById<TextView>(R.id.messageView).apply {
                        // The hub name from the Disconnected value is put into the string resource
                        // with String.format, so the resource must carry one matching format
                        // specifier.
                        text = context.getString(R.string.cannot_connect_hub_info)
                            .format(status.hubName)
                    }
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.fix_this_now)
                        // A plain click listener, with no 500 ms debounce, unlike the other
                        // buttons here.
                        setOnClickListener {
                            // the hub offline callback may not have been set yet
                            if (this@LockStatusDetailsPanel::onHubOffline.isInitialized) {
                                onHubOffline()
                            }
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                    findViewById<MaterialButton>(R.id.secondaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                    }
                    // As in NotInstalled, the secondary close button is shown only after both
                    // buttons are configured.
                    setSecondaryButtonVisibility(true)
                }
                else -> {}
            }
        }
    }

    /**
     * All three Bluetooth states differ only in colours, label and message; each ends with a
     * single close button and a hidden status chip.
     */
    fun updateBluetoothStatus() {

        //reset to default
        setSecondaryButtonVisibility(false)

        // Requires a BluetoothStatus stored through updateStatus; reading the lateinit field
        // before that throws.
        bluetoothStatus.let { status ->
            when (status) {
                BluetoothStatus.Connected -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        // The grey circle background is set before its colour attribute is
                        // applied; the Bluetooth branches each set both.
                        setImageBg(R.drawable.circle_grey)
                        setImage(R.drawable.ic_bluetooth)
                        setImageColorRes(R.color.success_3)
                        setImageBgColorAttr(R.attr.statusPanelIconBgColorGreen)
                        setLabel(R.string.lock_status_details_bluetooth_label_connected)
                        setLabelColorRes(R.color.success_3)
                        setAlertIconVisible(false)
                        setStatusVisibility(false)
                    }
                    findViewById<TextView>(R.id.messageView).setText(R.string.lock_status_details_bluetooth_message_connected)
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
                // Deactivated uses the default theme colours for icon and label rather than a
                // fixed colour resource.
                BluetoothStatus.Deactivated -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImageBg(R.drawable.circle_grey)
                        setImageBgColorAttr(R.attr.statusPanelDefaultIconBgColor)
                        setImage(R.drawable.ic_bluetooth)
                        setImageColorAttr(R.attr.statusPanelDefaultIconColor)
                        setLabel(R.string.lock_status_details_bluetooth_label_deactivated)
                        setLabelColor(R.attr.statusPanelDefaultTextColor)
                        setAlertIconVisible(false)
                        setStatusVisibility(false)
                    }
                    findViewById<TextView>(R.id.messageView).setText(R.string.lock_status_details_bluetooth_message_deactivated)
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
                // NotInRange uses the orange palette, the same as a disconnected hub.
                BluetoothStatus.NotInRange -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImageBg(R.drawable.circle_grey)
                        setImage(R.drawable.ic_bluetooth)
                        setImageColorRes(R.color.orange_3)
                        setImageBgColorAttr(R.attr.statusPanelIconBgColorOrange)
                        setLabel(R.string.lock_status_details_bluetooth_label_not_in_range)
                        setLabelColorRes(R.color.orange_3)
                        setAlertIconVisible(false)
                        setStatusVisibility(false)
                    }
                    findViewById<TextView>(R.id.messageView).setText(R.string.lock_status_details_bluetooth_message_not_in_range)
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            onClose()
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
            }
        }
    }

    /**
     * Unlike the hub and Bluetooth forms, both battery states show the status chip.
     */
    fun updateBatteryStatus() {
        //reset to default
        setSecondaryButtonVisibility(false)

        // Requires a BatteryStatus stored through updateStatus first.
        batteryStatus.let { status ->
            when (status) {
                BatteryStatus.Full -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setImageBg(R.drawable.circle_grey)
                        setImage(getBatteryIcon(100))
                        setImageColorRes(R.color.grey_black)
                        setImageBgColorAttr(R.attr.statusPanelDefaultIconBgColor)
                        setLabel(R.string.lock_status_details_battery_label_full)
                        setLabelColorRes(R.color.grey_black)
                        setAlertIconVisible(false)
                        // This second setImage replaces the icon set a few calls above, so
                        // ic_battery_100 is the drawable shown.
                        setImage(R.drawable.ic_battery_100)
                        setStatusBgRes(R.color.grey_default)
                        setStatusColor(R.attr.labelColorPrimary)
                        // The Full chip shows the calculating text instead of a percentage.
                        setStatusRes(R.string.calculating)
                        setStatusVisibility(true)
                    }
                    findViewById<TextView>(R.id.messageView).setText(R.string.lock_status_details_battery_message_full)
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(R.string.lock_status_details_close_window_cta)
                        setDebouncedClickListener(500L) {
                            // A fixed level of 100 is outside 0..20, so this tap calls onClose.
                            dispatchBatteryLevel(100)
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
                is BatteryStatus.BatteryLevel -> {
                    findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply {
                        setAlertIconVisible(false)
                        // Every visual and the button text come from the battery extension helpers
                        // keyed by the same level, so icon, colours, label, message and action
                        // text all follow that one number.
                        setImage(getBatteryIcon(status.level))
                        setImageColorRes(getBatteryTextColor(status.level))
                        setImageBgColorAttr(getBatteryIconBgAttr(status.level))
                        setLabel(getBatteryLabel(status.level))
                        setLabelColor(getBatteryColorAttr(status.level))
                        // The level is put into the percentage string with String.format; for
                        // level 42 the chip shows that resource formatted with 42.
                        setStatus(context.getString(R.string.lock_status_details_battery_status_percentage).format(status.level))
                        setStatusColor(getBatteryColorAttr(status.level))
                        setStatusBgRes(getBatteryBgColor(status.level))
                        setStatusVisibility(true)
                    }
                    findViewById<TextView>(R.id.messageView).setText(getBatteryMessage(status.level))
                    findViewById<MaterialButton>(R.id.primaryButtonView).run {
                        setText(getBatteryActionString(status.level))
                        setDebouncedClickListener(500L) {
                            // The lambda captures this status's level, so the tap outcome follows
                            // the level shown when it was drawn: 12 calls onBatteryLow, 65 calls
                            // onClose.
                            dispatchBatteryLevel(status.level)
                        }
                        tintPrimaryButton(findViewById(R.id.primaryButtonView), R.attr.buttonBackgroundColorPrimary)
                    }
                }
            }
        }
    }

    /**
     * Each update method calls this with false first, so only hub branches that need a second
     * button show it again.
     */
    fun setSecondaryButtonVisibility(isVisible: Boolean) {
        findViewById<MaterialButton>(R.id.secondaryButtonView).isVisible = isVisible
    }

    // The hub sheets' forms: setStatus stores a hub status, refresh draws it.
    fun setStatus(status: HubStatus) = updateStatus(status)

    /**
     * Redraws from the hub field only; a stored Bluetooth or battery status is not drawn by this
     * call.
     */
    fun refresh() = updateHubStatus()

    /** A connected hub shows no alert mark. */
    fun setConnected(isConnected: Boolean) =
        findViewById<LockStatusDetailsView>(R.id.lockStatusView).setAlertIconVisible(!isConnected)

    /**
     * Non-null only while setAnimated(true) is in effect; kept across detach so onAttachedToWindow
     * can resume it.
     */
    private var pulse: ObjectAnimator? = null

    /** While animated the hub image pulses; otherwise it stands still at full opacity. */
    fun setAnimated(isAnimated: Boolean) {
        // Any earlier pulse is cancelled and alpha reset to 1 before deciding, so repeated calls
        // never leave two animators running or the view half-faded.
        pulse?.cancel()
        val image = findViewById<LockStatusDetailsView>(R.id.lockStatusView).apply { alpha = 1f }
        // The whole status view, not just its icon, fades between full and 0.4 alpha: 800 ms each
        // way, reversing, repeating until cancelled.
        pulse = if (!isAnimated) null else ObjectAnimator.ofFloat(image, "alpha", 1f, 0.4f).apply {
            duration = 800; repeatMode = ObjectAnimator.REVERSE; repeatCount = ObjectAnimator.INFINITE; start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts a pulse that detach cancelled; a pulse already running is left alone because
        // isStarted is true.
        pulse?.takeIf { !it.isStarted }?.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling before super stops the endless animator while the view is off screen; the
        // reference is kept so a later attach can resume it.
        pulse?.cancel()
        super.onDetachedFromWindow()
    }
}
