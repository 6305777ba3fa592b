/*
 * Mutable form state for a keyholder's door permissions. Both formatted date getters run the
 * stored date through toFormattedString and return an empty string when the date is null.
 */
package solvomex.features.keyowners.keyholders

import java.util.Date
import solvomex.features.keyowners.invites.toFormattedString

internal data class KeyholderPermissionsUiModel(
    var userId: String? = null,
    var email: String? = null,
    var fullPhoneNumber: String? = null,
    var doorId: String? = null,
    var role: Role? = null,
    var startDate: Date? = null,
    var endDate: Date? = null
) {

    val formattedStartDate: String
        get() = startDate?.let { it.toFormattedString() } ?: ""

    val formattedEndDate: String
        get() = endDate?.let { it.toFormattedString() } ?: ""

    enum class Role { OWNER, RESIDENT, GUEST }
}
