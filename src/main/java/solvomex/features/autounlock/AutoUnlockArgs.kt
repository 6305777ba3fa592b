package solvomex.features.autounlock

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of auto_unlock_navigation's AutoUnlockFragment (lockId, lockSN), in the safe-args
 * form its callers use: built through Builder, passed as a Bundle, read back by navArgs().
 */
data class AutoUnlockArgs(val lockId: String, val lockSN: String) : NavArgs {

    fun toBundle() = Bundle().apply {
        putString("lockId", lockId)
        putString("lockSN", lockSN)
    }

    class Builder(private val lockId: String, private val lockSN: String) {
        fun build() = AutoUnlockArgs(lockId, lockSN)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AutoUnlockArgs(
            bundle.getString("lockId") ?: throw IllegalArgumentException("Argument \"lockId\" is missing"),
            bundle.getString("lockSN") ?: throw IllegalArgumentException("Argument \"lockSN\" is missing")
        )
    }
}
