/*
 * Holds a DescriptorProto and returns c(message) each time it is invoked.
 */
package obnerio.wkt

import kotlin.jvm.internal.Lambda

private class DescriptorProtoProtoSize2(private val message: DescriptorProto) : Function0<Int>, Lambda<Int>(0) {
    override fun invoke(): Int = c(message)
}
