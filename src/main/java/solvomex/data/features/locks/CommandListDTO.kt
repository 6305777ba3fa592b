package solvomex.data.features.locks

import com.google.gson.annotations.SerializedName

/**
 * A DTO to provide a one-to-one mapping between data transport object and the retrieved data
 */
data class CommandListDTO(

    /**
     * The command list id
     */
    @SerializedName("id")
    val id: String? = null,

    /**
     * The lock id
     */
    @SerializedName("lockId")
    val lockId: String? = null,

    /**
     * The command list version
     */
    @SerializedName("version")
    val version: Int = 0,

    /**
     * The command list
     */
    @SerializedName("commandList")
    val commandList: String? = null
)
