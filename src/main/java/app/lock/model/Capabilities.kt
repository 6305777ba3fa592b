/*
 * Holds one optional flag, boltPosition, which defaults to null when absent.
 */
package app.lock.model

data class Capabilities (
    val boltPosition : Boolean? = null
)
