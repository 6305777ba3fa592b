/*
 * Holds light and dark logo URLs; either may be null.
 */
package app.delivery

data class DeliveryPartnerLogo(
    val lightUrl: String? = null,
    val darkUrl: String? = null,
)
