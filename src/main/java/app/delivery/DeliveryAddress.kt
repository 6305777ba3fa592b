/*
 * Holds a delivery address; every part is optional and defaults to null.
 */
package app.delivery

data class DeliveryAddress(
    val city: String? = null,
    val country: String? = null,
    val lineOne: String? = null,
    val lineTwo: String? = null,
    val postalCode: String? = null,
)
