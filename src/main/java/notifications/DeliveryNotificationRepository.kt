/*
 * Declares one suspending call that fetches every delivery notification.
 */
package notifications

import app.delivery.DeliveryNotification

interface DeliveryNotificationRepository {
    suspend fun getAllDeliveryNotifications(): List<DeliveryNotification>
}
