/*
 * Holds one pending invite row for the keyholder detail list, with optional contact and time
 * details. isSwiped is a mutable var, so the row's swipe state can change without copying the
 * model.
 */
package solvomex.features.keyowners.keyholders

import java.util.Date
import solvomex.features.keyowners.keyholders.adapters.KeyholderDetailItem

data class InviteInfoUiModel(
    val id: String,
    val name: String,
    val role: Role?,
    val email: String?,
    val phoneNumber: String?,
    val createdTime: Date?,
    val startTime: Date?,
    val endTime: Date?,
    var isSwiped: Boolean = false
) : KeyholderDetailItem {

    enum class Role {
        OWNER, RESIDENT, GUEST
    }

    /**
     * The title is the invite id, not the name.
     */
    override fun title(): String = id

    override fun itemType(): Int = 3
}
