/*
 * Maps a Keyholder to the compact KeyholderInfoUiModel and provides a helper that takes avatar
 * initials from a name. The role and access length come only from the first lock entry.
 */
package solvomex.features.keyowners.keyholders

import app.lock.model.Keyholder
import solvomex.core.framework.extensions.formatDate
import solvomex.models.Access

// Initials of the first two words of the name, or an empty string for a blank name
fun String?.initials(): String {
    // Whitespace is collapsed first, so "  Ann   Lee " becomes "Ann Lee" and gives "AL". A single
    // word such as "Ann" gives "A".
    val processedName = this?.trim()?.replace("\\s+".toRegex(), " ")

    return if (processedName.isNullOrBlank()) {
        ""
    } else {
        val words = processedName.trim().split(" ")
        if (words.size == 1) {
            "${words[0][0]}"
        } else {
            "${words[0][0]}${words[1][0]}"
        }
    }
}

fun Keyholder.toKeyholderInfoUiModel(): KeyholderInfoUiModel {
    // Throws when accessByLock is empty. When there are several locks, every entry after the first
    // is ignored.
    val access = accessByLock.values.toList()[0]

    return KeyholderInfoUiModel(
        id = this.id!!,
        fullName = "${firstName ?: ""} ${lastName ?: ""}",
        firstName = this.firstName ?: "",
        email = this.email ?: "",
        phoneNumber = this.phoneNumber ?: "",
        role = when (access.role) {
            Access.Role.OWNER -> KeyholderInfoUiModel.Role.OWNER
            Access.Role.KEY_MANAGER -> KeyholderInfoUiModel.Role.OWNER
            Access.Role.STANDARD_USER -> KeyholderInfoUiModel.Role.RESIDENT
            Access.Role.GUEST -> KeyholderInfoUiModel.Role.GUEST
        },
        "",
        pictureUrl = iconUrl ?: "",
        accessLength = if (access.isUnlimited) {
            KeyholderInfoUiModel.AccessLength(
                isAlways = true,
            )
        } else {
            // formattedEnds stays null when the access has no end date.
            KeyholderInfoUiModel.AccessLength(
                isAlways = false,
                formattedEnds = access.accessLength?.endDate?.formatDate("dd/MM/yy @ HH:mm")
            )
        },
    )
}
