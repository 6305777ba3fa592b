/*
 * Captures an EnumReservedRange and defers the call to d until invoked, returning the Int that d
 * gives.
 */
package obnerio.wkt

import kotlin.jvm.internal.Lambda

private class EnumDescriptorProtoEnumReservedRangeProtoSize2(private val message: EnumDescriptorProto.EnumReservedRange) : Function0<Int>, Lambda<Int>(0) {
    override fun invoke(): Int = d(message)
}
