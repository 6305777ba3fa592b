/*
 * Holds a delivery partner's id, light and dark logo URLs, name and phone number, and gives it
 * value semantics: equal fields mean equal instances with equal hashes.
 */
package solvomex.features.inhome.details.timeline

class DeliveryPartnerUiModel(
    private val partnerId: String? = null,
    val logoLightUrl: String? = null,
    val logoDarkUrl: String? = null,
    val name: String? = null,
    val phoneNumber: String? = null
) {
    /**
     * Two instances are equal only when all five fields match, and a null field matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DeliveryPartnerUiModel) {
            return false
        }

        if (partnerId != other.partnerId) return false
        if (logoLightUrl != other.logoLightUrl) return false
        if (logoDarkUrl != other.logoDarkUrl) return false
        if (name != other.name) return false
        if (phoneNumber != other.phoneNumber) return false

        return true
    }

    /**
     * Uses the same five fields as equals in the 31-multiplier scheme, with null counting as 0, so
     * equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = partnerId?.hashCode() ?: 0
        result = 31 * result + (logoLightUrl?.hashCode() ?: 0)
        result = 31 * result + (logoDarkUrl?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeliveryPartnerUiModel(id=$partnerId, logoLightUrl=$logoLightUrl, logoDarkUrl=$logoDarkUrl, name=$name, phoneNumber=$phoneNumber)"
    }
}
