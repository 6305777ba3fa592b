/*
 * Each function picks one of two resource ids from the near-home flag, except ctaRes, whose button
 * label is the same for both zones. The title and icon defer to the provider's own label and
 * image, so changing getLabelRes or getImageRes changes the panel too.
 */
package solvomex.features.autounlock

import fennezo.solvomex.R

// The zone info panel's texts, icon and colour for the zone the phone is in (AutoUnlockViewModel).

fun AutoUnlockResourceProvider.headerRes(isNearHome: Boolean) =
    if (isNearHome) R.string.auto_unlock_zone_home_header else R.string.auto_unlock_zone_away_header

fun AutoUnlockResourceProvider.titleRes(isNearHome: Boolean) = getLabelRes(isNearHome)

fun AutoUnlockResourceProvider.subtitleRes(isNearHome: Boolean) =
    if (isNearHome) R.string.auto_unlock_zone_home_subtitle else R.string.auto_unlock_zone_away_subtitle

fun AutoUnlockResourceProvider.messageRes(isNearHome: Boolean) =
    if (isNearHome) R.string.auto_unlock_zone_home_message else R.string.auto_unlock_zone_away_message

fun AutoUnlockResourceProvider.ctaRes() = R.string.ok_got_it

fun AutoUnlockResourceProvider.iconRes(isNearHome: Boolean) = getImageRes(isNearHome)

fun AutoUnlockResourceProvider.colorRes(isNearHome: Boolean) = if (isNearHome) R.color.zone_home else R.color.zone_away
