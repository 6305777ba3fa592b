/*
 * Describes one pin pad section entry: one of four types plus drawable and string resource ids for
 * icon, title and subtitle.
 */
package solvomex.features.home.pinpad

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PinPadSectionUiModel(
    val type: Type,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val subTitleRes: Int
) {
    enum class Type {
        HISTORY, PEOPLE, SUPPORT, LEARN
    }
}
