package app.lock.model

/**
 * A user's property with its doors; doors defaults to empty, every other field may be null.
 */
data class Property(
    val id: String? = null,
    val name: String? = null,
    val image: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val isCurrentUserOwner: Boolean? = null,
    val doors: List<Door> = emptyList(),
)
