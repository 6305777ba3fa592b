package solvomex.features.autounlock

import fennezo.solvomex.R

/**
 * The image and label of the auto-unlock zone the phone is in: near home, or away.
 */
class AutoUnlockResourceProvider {
    fun getImageRes(isNearHome: Boolean): Int =
        if (isNearHome) R.drawable.ic_auto_unlock_zone_near_home else R.drawable.ic_auto_unlock_zone_away

    fun getLabelRes(isNearHome: Boolean): Int =
        if (isNearHome) R.string.auto_unlock_zone_near_home else R.string.auto_unlock_zone_away
}
