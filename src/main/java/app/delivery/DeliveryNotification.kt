/*
 * Wraps a notification's uri, which is null when not given.
 */
package app.delivery

data class DeliveryNotification(
    val uri: String? = null,
)
