/*
 * Gives overridable hooks for adding a suppressed exception and for creating a Random. Suppressing
 * the visibility checks for this file lets it use kotlin.random's internal
 * FallbackThreadLocalRandom. The reflective lookup of Throwable's methods runs once, when the
 * nested object is first used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

open class SuppressedExceptions {

    // Looked up reflectively so the code also runs where Throwable has no suppression support
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // The match needs the single-parameter overload that takes a Throwable.
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If the lookup found no method, the safe call does nothing and the exception is not
        // recorded.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = FallbackThreadLocalRandom()
}
