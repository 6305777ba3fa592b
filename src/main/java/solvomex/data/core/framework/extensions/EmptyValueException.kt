/*
 * Unchecked exception whose message must be given and is exposed as its message property.
 */
package solvomex.data.core.framework.extensions

class EmptyValueException(override val message: String) : RuntimeException(message)
