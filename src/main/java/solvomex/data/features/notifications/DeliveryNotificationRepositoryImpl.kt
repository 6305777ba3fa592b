/*
 * Fetches delivery notifications from the API in one suspending call and maps each one, in order,
 * to the domain DeliveryNotification; an empty response yields an empty list.
 */
package solvomex.data.features.notifications

import app.api.*
import app.delivery.DeliveryNotification
import notifications.DeliveryNotificationRepository
import solvomex.data.features.deliveries.mapToDomain

internal class DeliveryNotificationRepositoryImpl internal constructor(
        private val mobileAPI: SolvomexApi
) : DeliveryNotificationRepository {
        override suspend fun getAllDeliveryNotifications(): List<DeliveryNotification> = mobileAPI.getNotifications().map { it.mapToDomain() }
}
