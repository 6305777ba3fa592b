/*
 * Each null check comes as a member of NullChecks, as an extension and as a top-level function,
 * all with the same answers. The file-wide opt-in is needed because the contracts API is
 * experimental.
 */
@file:OptIn(ExperimentalContracts::class)

package utils

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Null and emptiness checks; a false answer lets the compiler treat the value as non-null.
 */
object NullChecks {
    fun isNull(value: Any?): Boolean {
        contract { returns(false) implies (value != null) }
        return value == null
    }

    fun isNullOrEmpty(value: CharSequence?): Boolean {
        contract { returns(false) implies (value != null) }
        return value == null || value.isEmpty()
    }

    fun isNullOrEmpty(value: Collection<*>?): Boolean {
        contract { returns(false) implies (value != null) }
        return value == null || value.isEmpty()
    }

    /**
     * Despite its name, null also counts as empty here, the same as isNullOrEmpty.
     */
    fun isEmpty(value: CharSequence?): Boolean {
        contract { returns(false) implies (value != null) }
        return value == null || value.isEmpty()
    }
}

fun Any?.isNull(): Boolean {
    contract { returns(false) implies (this@isNull != null) }
    return this == null
}

/**
 * The extension isNull above compiles to a static method taking one Object, the same JVM signature
 * as this function, so this one needs its own JVM name.
 */
@JvmName("isNullValue")
fun isNull(value: Any?): Boolean {
    contract { returns(false) implies (value != null) }
    return value == null
}

fun isNullOrEmpty(value: CharSequence?): Boolean {
    contract { returns(false) implies (value != null) }
    return value == null || value.isEmpty()
}

fun isNullOrEmpty(value: Collection<*>?): Boolean {
    contract { returns(false) implies (value != null) }
    return value == null || value.isEmpty()
}
