/*
 * Pairs an optional plan tier with its activation date.
 */
package solvomex.models

import java.util.Date

data class Subscription(
        val type: Type? = null,
        val activationDate: Date? = null
) {

    enum class Type {
        STANDARD,
        PREMIUM
    }
}
