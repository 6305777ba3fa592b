/*
 * Describes one keyholder for display: identity and contact fields plus their access level and how
 * long that access lasts, all optional.
 */
package solvomex.features.settings.manage.base

data class KeyholderUiModel(
    val id: String? = null,
    val fullName: String? = null,
    val phoneNumber: String? = null,
    val initials: String? = null,
    val pictureUrl: String? = null,
    val accessLevel: AccessLevel? = null,
    val accessLength: AccessLength? = null
) {

    data class AccessLength(
        val always: Boolean,
        val formattedEnds: String? = null
    )

    enum class AccessLevel {
        OWNER,
        RESIDENT,
        GUEST
    }
}
