/*
 * Implements DeliveryRepository by calling SolvomexApi and mapping each response to domain types
 * with mapToDomain. Only the full delivery list goes through PaperCache, under the key
 * "deliveries"; all other calls go straight to the API. Approve and PIN calls send a body whose
 * "locks" list holds one map for the given lock.
 */
package solvomex.data.features.deliveries

import app.api.*
import app.cache.PaperCache
import app.delivery.DeliveryRepository
import app.delivery.DeliveryTimeline
import app.delivery.DeliveryVideo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import solvomex.data.core.extensions.emitData
import solvomex.features.deliveries.Delivery

internal class DeliveryRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : DeliveryRepository {

    override suspend fun approveDeliveryAccess(deliveryId: String, lockId: String) {
        // The body is {"locks": [{"id": lockId}]}, naming exactly one lock per call.
        mobileAPI.approveDelivery(deliveryId, hashMapOf("locks" to listOf(hashMapOf("id" to lockId))))
    }

    /**
     * The flow is cold, so nothing is read or fetched until a collector subscribes.
     */
    override suspend fun getAllDeliveries(): Flow<List<Delivery>> = flow {
        // Serves cached deliveries, then refreshes them from the API and stores the result.
        emitData(
            { cache.read<List<Delivery>>("deliveries") },
            { data -> cache.put("deliveries", data) },
            { mobileAPI.getAllDeliveries().map { it.mapToDomain() } }
        )
    }


    /**
     * Skips the cache and keeps only deliveries whose approvalData is non-null.
     */
    override suspend fun getAllDeliveriesForApproval() = mobileAPI.getAllDeliveries()
        .map { it.mapToDomain() }
        .filter { delivery -> delivery.approvalData != null }


    override suspend fun getDeliveryById(deliveryId: String) =
        mobileAPI.getDeliveryById(deliveryId)
            .mapToDomain()

    override suspend fun getDeliveryTimeline(deliveryId: String) =
        mobileAPI.getDeliveryTimeline(deliveryId)
            .mapToDomain()

    override suspend fun getVideoUrlForDelivery(deliveryId: String, videoId: String) =
        mobileAPI.getVideoUrlForDelivery(deliveryId, videoId)
            .mapToDomain()

    override suspend fun postPinPadCode(
        deliveryId: String,
        lockId: String,
        pinCode: String
    ) {
        // Despite the resend name, the body carries the pinCode alongside the lock id for that
        // single lock.
        mobileAPI.resendPinCode(
            deliveryId,
            hashMapOf("locks" to listOf(hashMapOf("id" to lockId, "pinCode" to pinCode)))
        )
    }

    override suspend fun rejectDeliveryAccess(deliveryId: String) {
        mobileAPI.rejectDeliveryAccess(deliveryId)
    }

    override suspend fun revokeDeliveryAccess(deliveryId: String) {
        mobileAPI.revokeDeliveryAccess(deliveryId)
    }
}
