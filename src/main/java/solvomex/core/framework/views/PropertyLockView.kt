/*
 * Inflates a lock row layout into itself and drives it. render fills in the name, property name
 * and photo, and wires up the row click and the switch callback. The type setter makes the row
 * either a clickable entry with a chevron or a non-clickable row with a switch. Child views are
 * found once through findCachedView and reused by every later call. Toggling the switch calls
 * applyLockState, which dims or restores the row and sets the switch silently, and then passes the
 * stored lock id to the caller, so setLockId must run first.
 */
package solvomex.core.framework.views

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.notificationbadge.NotificationBadge
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.invisible
import fennezo.common.presentation.extensions.show as visible
import fennezo.solvomex.R
import solvomex.ResourceIds

class PropertyLockView(
        context: Context
) : FrameLayout(context) {

    /**
     * Maps an id to its child view; findCachedView fills it lazily and it is never cleared.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    var type: Type = Type.PLAIN
        set(value) {
            field = value
            when (value) {

                Type.PLAIN -> {
                    (findCachedView(ResourceIds.lockContainer) as ConstraintLayout).isClickable = true
                    (findCachedView(ResourceIds.lockContainer) as ConstraintLayout).isFocusable = true
                    (findCachedView(ResourceIds.pushNotificationsSwitch) as SwitchView).invisible()
                    (findCachedView(ResourceIds.chevron) as ImageView).visible()
                }

                // Besides disabling clicks, SWITCH clears the container background. The PLAIN
                // branch does not set it back, so it stays cleared after a later change to PLAIN.
                Type.SWITCH -> {
                    (findCachedView(ResourceIds.lockContainer) as ConstraintLayout).isClickable = false
                    (findCachedView(ResourceIds.lockContainer) as ConstraintLayout).isFocusable = false
                    (findCachedView(ResourceIds.lockContainer) as ConstraintLayout).background = null
                    (findCachedView(ResourceIds.pushNotificationsSwitch) as SwitchView).visible()
                    (findCachedView(ResourceIds.chevron) as ImageView).invisible()
                }
            }
        }

    private var lockId: String? = null

    fun getLockId(): String? = lockId

    fun setLockId(lockId: String) {
        this.lockId = lockId
    }

    init {
        initView()
    }

    enum class Type {
        PLAIN,
        SWITCH,
    }

    /**
     * A duration of 0 assigns alpha at once; otherwise an ObjectAnimator runs from the current
     * alpha to the target.
     */
    private fun animateAlpha(view: View, duration: Long, alpha: Float) {
        if (duration == 0L) {
            view.alpha = alpha
        } else {
            ObjectAnimator.ofFloat(view, "alpha", alpha)
                    .apply {
                        this.duration = duration
                    }
                    .start()
        }
    }

    private fun initView() {
        inflate(
                context,
                R.layout.view_lock,
                this
        )
        // The self-assignment runs the setter, which applies the PLAIN state to the freshly
        // inflated children; the field initialiser alone does not invoke the setter.
        type = type
    }

    /**
     * lockPhoto is a drawable resource id. Each call replaces both listeners.
     */
    fun render(
            name: String,
            propertyName: String,
            lockPhoto: Int,
            lockAction: () -> Unit = {},
            lockSwitchAction: (String, Boolean) -> Unit = { _, _ ->}
    ) {
        (findCachedView(ResourceIds.lockName) as TextView).text = name
        (findCachedView(ResourceIds.locationName) as TextView).text = propertyName
        (findCachedView(ResourceIds.lockPhoto) as ImageView).setImageDrawable(context.getDrawable(lockPhoto))

        (findCachedView(ResourceIds.lockContainer) as ConstraintLayout).setOnClickListener {
            lockAction()
        }

        (findCachedView(ResourceIds.pushNotificationsSwitch) as SwitchView).setOnCheckedChangeListener { _, isChecked ->
            applyLockState(isChecked)
            // applyLockState runs first, so the row is already dimmed or restored when the caller
            // hears of the change.
            lockSwitchAction(this.lockId!!, isChecked)
        }
    }

    fun showLine() {
        findCachedView(ResourceIds.line)!!.visible()
    }

    fun hideLine() {
        findCachedView(ResourceIds.line)!!.gone()
    }

    /**
     * Active gives alpha 1 and inactive gives 0.3 on the name, location and photo, animated over
     * 250 ms, or applied instantly when animate is false. The switch is set with notifyListener
     * false, so a call from code does not reach lockSwitchAction.
     */
    fun applyLockState(lock_active: Boolean, animate: Boolean = true) {

        val duration = if (animate) {
            250L
        } else {
            0L
        }

        when (lock_active) {
            true -> {
                animateAlpha(findCachedView(ResourceIds.lockName) as TextView, duration, (1f))
                animateAlpha(findCachedView(ResourceIds.locationName) as TextView, duration, (1f))
                animateAlpha(findCachedView(ResourceIds.lockPhoto) as ImageView, duration, (1f))
                (findCachedView(ResourceIds.pushNotificationsSwitch) as SwitchView).setCheckedSilently(
                        true,
                        false
                )
            }
            false -> {
                animateAlpha(findCachedView(ResourceIds.lockName) as TextView, duration, (0.3f))
                animateAlpha(findCachedView(ResourceIds.locationName) as TextView, duration, (0.3f))
                animateAlpha(findCachedView(ResourceIds.lockPhoto) as ImageView, duration, (0.3f))
                (findCachedView(ResourceIds.pushNotificationsSwitch) as SwitchView).setCheckedSilently(
                        false,
                        false
                )
            }
        }
    }

    /**
     * The number is set to 1 only when the badge is shown; hiding it leaves the number as it is.
     */
    fun updateFirmwareBadge(
            upgrade_available: Boolean
    ) {
        when (upgrade_available) {
            true -> {
                (findCachedView(ResourceIds.firmwareUpgradeBadge) as NotificationBadge).visible()
                (findCachedView(ResourceIds.firmwareUpgradeBadge) as NotificationBadge).setNumber(
                    1,
                    true
                )
            }
            false -> {
                (findCachedView(ResourceIds.firmwareUpgradeBadge) as NotificationBadge).gone()
            }
        }
    }

    /**
     * A missing id returns null and is not cached, so it is searched again next time, and the
     * casts at the call sites fail on that null.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }
}
