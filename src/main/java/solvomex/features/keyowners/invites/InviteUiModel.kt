/*
 * Holds the mutable fields of an invite form and derives display text for its dates and phone
 * number.
 */
package solvomex.features.keyowners.invites

import java.util.Date
import com.mukesh.countrypicker.Country

data class InviteUiModel(
    var name: String? = null,
    var email: String? = null,
    var country: Country? = null,
    var phoneNumber: String? = null,
    var doorId: String? = null,
    var role: Role? = null,
    var startDate: Date? = null,
    var endDate: Date? = null,
) {
    enum class Role {
        OWNER,
        RESIDENT,
        GUEST,
    }

    /**
     * An unset date shows as an empty string instead of null.
     */
    val startDateText: String get() = startDate?.toFormattedString().orEmpty()

    val endDateText: String get() = endDate?.toFormattedString().orEmpty()

    /**
     * Joins the country dial code directly to the local number, with no separator.
     */
    val fullPhoneNumber: String get() = "${country?.dialCode}${phoneNumber}"
}
