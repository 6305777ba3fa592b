/*
 * Binds c_2.writeInt32 to one receiver as a one-argument function reference whose invoke forwards
 * the Int and returns Unit, matching the reported (I)V signature.
 */
package obnerio.wkt

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import obnerio.c_2

private class DescriptorKtProtoMarshalImpl33(receiver: c_2) : FunctionReference(1, receiver), Function1<Int, Any?> {
    override fun invoke(p1: Int) {
        (receiver as c_2).writeInt32(p1)
    }

    override val name: String
        get() = "writeInt32"

    override fun getOwner(): KDeclarationContainer = c_2::class

    override fun getSignature(): String = "writeInt32(I)V"
}
