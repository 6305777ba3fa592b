package solvomex.data.features.locks

import com.google.gson.annotations.SerializedName

/**
 * A DTO to provide a one-to-one mapping between data transport object and the retrieved data
 */
data class CommandListVersionDTO(

    /**
     * The command list version
     */
    @SerializedName("version")
    val version: Int = 0
)
