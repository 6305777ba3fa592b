package solvomex.features.autounlock

import fennezo.solvomex.R

/**
 * The texts, images and colours of the home and away auto-unlock zones, for the zone info panel
 * (AutoUnlockViewModel) and the lock details' current-zone row. Koin provides it under the name
 * its injectors use, AutoUnlockManager.
 */
class AutoUnlockResourceProvider {
    fun headerRes(isNearHome: Boolean) = if (isNearHome) R.string.auto_unlock_zone_home_header else R.string.auto_unlock_zone_away_header
    fun titleRes(isNearHome: Boolean) = if (isNearHome) R.string.auto_unlock_zone_home_title else R.string.auto_unlock_zone_away_title
    fun subtitleRes(isNearHome: Boolean) = if (isNearHome) R.string.auto_unlock_zone_home_subtitle else R.string.auto_unlock_zone_away_subtitle
    fun messageRes(isNearHome: Boolean) = if (isNearHome) R.string.auto_unlock_zone_home_message else R.string.auto_unlock_zone_away_message
    fun ctaRes() = R.string.ok_got_it
    fun iconRes(isNearHome: Boolean) = if (isNearHome) R.drawable.ic_zone_home else R.drawable.ic_zone_away
    fun colorRes(isNearHome: Boolean) = if (isNearHome) R.color.zone_home else R.color.zone_away
    fun getImageRes(isNearHome: Boolean) = iconRes(isNearHome)
    fun getLabelRes(isNearHome: Boolean) = titleRes(isNearHome)
}

typealias AutoUnlockManager = AutoUnlockResourceProvider
