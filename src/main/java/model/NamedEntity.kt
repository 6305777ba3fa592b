package model

/**
 * A thing named within a namespace.
 */
interface NamedEntity {
    val namespace: String
    val name: String
}
