/*
 * Defines a type enum whose lookup maps each integer code back to its value, and any other code,
 * e.g. 7, to UNKNOWN.
 */
package fennezo.gluetooth.sdk.database

class ProxyQueueEntity {
    enum class ProxyQueueType private constructor(val typeCode: Int) {
        UNKNOWN(0),
        INVITATION(1);

        companion object {
            private val map = values().associateBy(ProxyQueueType::typeCode)
            fun fromTypeCode(typeCode: Int) = map[typeCode] ?: UNKNOWN
        }
    }
}
