/*
 * Immutable data class holding one delivery's partner, schedule, recipient, location, order,
 * status and video-name fields; its generated equals and hashCode use all seventeen properties.
 */
package solvomex.features.inhome.details.information

data class DeliveryUiModel(
    val id: String,
    val isActive: Boolean,
    val checkoutPartnerName: String,
    val deliveryPartnerId: String,
    val deliveryPartnerName: String,
    val deliveryPartnerLogoLightUrl: String,
    val deliveryPartnerLogoDarkUrl: String,
    val deliveryDate: String,
    val deliveryTime: String,
    val recipientFullName: String,
    val doorName: String,
    val propertyName: String,
    val orderNumber: String,
    val deliveryPartnerPhoneNumber: String,
    val deliveryStatus: DeliveryStatus,
    val videoNameList: List<String>,
    val isPinPadDelivery: Boolean,
) {
    /**
     * Renaming a constant breaks name-based valueOf lookups, and reordering changes ordinal
     * values.
     */
    enum class DeliveryStatus {
        Created,
        Approved,
        Rejected,
        Completed,
        Failed,
        Expired,
        Cancelled,
    }
}
