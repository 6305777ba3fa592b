/*
 * Turns a domain Delivery into the flat DeliveryHistoryUiModel for a past delivery. Missing
 * partner, logo and end-time values become empty strings, and the delivery state is copied into
 * the UI model's own enum.
 */
package delivery.mapping

import solvomex.core.framework.extensions.formatDate
import solvomex.features.deliveries.Delivery
import solvomex.features.deliveries.Delivery.DeliveryState
import solvomex.features.inhome.models.DeliveryHistoryUiModel

/**
 * Throws if id is null. The date comes from endTime, shown as two-digit day, month and year, then
 * hour and minute. deliverySuccess is true only for the Completed state; every other state gives
 * false.
 */
fun Delivery.toDeliveryHistoryUiModel() =
    DeliveryHistoryUiModel(
        id = id!!,
        deliveryPartnerLogoLightUrl = deliveryPartner?.logo?.lightUrl.orEmpty(),
        deliveryPartnerLogoDarkUrl = deliveryPartner?.logo?.darkUrl.orEmpty(),
        partnerName = checkoutPartner?.name.orEmpty(),
        deliveryPartnerId = deliveryPartner?.id.orEmpty(),
        deliveryDate = endTime?.formatDate("dd/MM/yy @ HH:mm").orEmpty(),
        deliveryStatus = when (deliveryState) {
            // This when is used as an expression, so it must be exhaustive: a new domain state
            // stops compilation until it is mapped here.
            DeliveryState.Created -> DeliveryHistoryUiModel.DeliveryState.Created
            DeliveryState.Approved -> DeliveryHistoryUiModel.DeliveryState.Approved
            DeliveryState.Rejected -> DeliveryHistoryUiModel.DeliveryState.Rejected
            DeliveryState.Completed -> DeliveryHistoryUiModel.DeliveryState.Completed
            DeliveryState.Failed -> DeliveryHistoryUiModel.DeliveryState.Failed
            DeliveryState.Expired -> DeliveryHistoryUiModel.DeliveryState.Expired
            DeliveryState.Cancelled -> DeliveryHistoryUiModel.DeliveryState.Cancelled
            null -> TODO()
        },
        deliverySuccess = deliveryState == DeliveryState.Completed
    )
