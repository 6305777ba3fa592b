/*
 * A module-internal RuntimeException that carries only the message it is given.
 */
package solvomex.core.framework.workers

internal class EmptyValueException(override val message: String) : RuntimeException(message)
