package solvomex.data.features.locks

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * A DTO to provide a one-to-one mapping between data transport object and the retrieved data for the access keys
 */
data class AccessKeyDTO(

    /**
     * The lock id
     */
    @SerializedName("lockId")
    val lockId: UUID,

    /**
     * The key index in the lock
     */
    @SerializedName("keyIndex")
    val keyIndex: Int,

    /**
     * The given key in [Base64] format
     */
    @SerializedName("lockOfflineKeyStr")
    val offlineKeyInBase64: String
)
