package delivery.mapping

import solvomex.core.framework.extensions.formatDate
import solvomex.features.deliveries.Delivery
import solvomex.features.deliveries.Delivery.DeliveryState
import solvomex.features.inhome.models.DeliveryHistoryUiModel

/**
 * id must be non-null. A missing endTime gives an empty date string, unlike the active mapper,
 * which keeps null.
 */
fun Delivery.toDeliveryHistoryUiModel() =
    DeliveryHistoryUiModel(
        id = id!!,
        checkoutPartnerLogoLight = deliveryPartner?.logo?.lightUrl.orEmpty(),
        checkoutPartnerLogoDark = deliveryPartner?.logo?.darkUrl.orEmpty(),
        checkoutPartnerName = checkoutPartner?.name.orEmpty(),
        deliverPartnerId = deliveryPartner?.id.orEmpty(),
        deliveryDate = endTime?.formatDate("dd/MM/yy @ HH:mm").orEmpty(),
        deliveryState = when (deliveryState) {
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
