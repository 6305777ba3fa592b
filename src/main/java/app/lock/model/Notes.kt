/*
 * Holds two optional text notes, one for unlock and one for lock.
 */
package app.lock.model

data class Notes (
    val unlock : String? = null,
    val lock : String? = null
)
