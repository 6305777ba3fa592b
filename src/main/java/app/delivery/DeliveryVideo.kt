/*
 * Holds an authenticated video URL, null when none is set.
 */
package app.delivery

data class DeliveryVideo(
    val authenticatedVideoUrl: String? = null,
)
