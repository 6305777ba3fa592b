/*
 * Gson-mapped id and name pair; either stays null when its JSON key is absent.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryPropertyDTO(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null
)
