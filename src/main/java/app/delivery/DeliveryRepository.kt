/*
 * Declares suspending calls only. Deliveries are read as a flow of lists, as a one-shot list
 * awaiting approval, or singly by id with their timeline and video. The other calls answer a
 * delivery by its id.
 */
package app.delivery

import kotlinx.coroutines.flow.Flow
import solvomex.features.deliveries.Delivery

/**
 * In-home deliveries to the user's doors and the user's answers to them.
 */
interface DeliveryRepository {
    suspend fun getAllDeliveries(): Flow<List<Delivery>>

    suspend fun getAllDeliveriesForApproval(): List<Delivery>

    suspend fun getDeliveryById(deliveryId: String): Delivery

    suspend fun getDeliveryTimeline(deliveryId: String): DeliveryTimeline

    suspend fun getVideoUrlForDelivery(deliveryId: String, videoId: String): DeliveryVideo

    /**
     * Approval and a pin-pad code both take a lock id. Reject and revoke take only the delivery
     * id.
     */
    suspend fun approveDeliveryAccess(deliveryId: String, lockId: String)

    suspend fun rejectDeliveryAccess(deliveryId: String)

    suspend fun revokeDeliveryAccess(deliveryId: String)

    suspend fun postPinPadCode(deliveryId: String, lockId: String, pinCode: String)
}
