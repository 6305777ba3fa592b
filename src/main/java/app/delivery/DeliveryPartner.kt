package app.delivery

/**
 * Describes a delivery partner by id, name, phone and logo, all optional.
 */
data class DeliveryPartner(
    val id: String? = null,
    val name: String? = null,
    val phoneNumber: String? = null,
    val logo: DeliveryPartnerLogo? = null,
)
