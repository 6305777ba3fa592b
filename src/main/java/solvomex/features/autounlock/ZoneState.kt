/*
 * Text, two drawable resource ids and a color for a zone, defaulting to empty strings or zero.
 */
package solvomex.features.autounlock

import androidx.annotation.DrawableRes

data class ZoneState(
    val header: String = "",
    val title: String = "",
    val subtitle: String = "",
    val message: String = "",
    @DrawableRes val cta: Int = 0,
    @DrawableRes val icon: Int = 0,
    val color: Int = 0
)
