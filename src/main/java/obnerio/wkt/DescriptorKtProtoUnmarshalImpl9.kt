/*
 * Packages readInt32 on a fixed Unmarshaller receiver as a zero-argument function reference;
 * invoke delegates directly and returns the Int from that call.
 */
package obnerio.wkt

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import obnerio.Unmarshaller

private class DescriptorKtProtoUnmarshalImpl9(receiver: Unmarshaller) : FunctionReference(0, receiver), Function0<Any?> {
    override fun invoke(): Int = (receiver as Unmarshaller).readInt32()

    override val name: String
        get() = "readInt32"

    override fun getOwner(): KDeclarationContainer = Unmarshaller::class

    override fun getSignature(): String = "readInt32()I"
}
