/*
 * Holds one past delivery for display, using non-null fields. Its DeliveryState enum is separate
 * from the one in ActiveDeliveryUiModel, though the constants match. It is not Parcelable.
 */
package solvomex.features.inhome.models

data class DeliveryHistoryUiModel(
    val id: String,
    val deliveryPartnerLogoLightUrl: String,
    val deliveryPartnerLogoDarkUrl: String,
    val partnerName: String,
    val deliveryPartnerId: String,
    val deliveryDate: String,
    val deliveryStatus: DeliveryState,
    val deliverySuccess: Boolean,
) {
    enum class DeliveryState {
        Created,
        Approved,
        Rejected,
        Completed,
        Failed,
        Expired,
        Cancelled,
    }

}
