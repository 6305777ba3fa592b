/*
 * Turns int32Size on a fixed f_2 receiver into a callable Function1; each invoke casts the
 * receiver to f_2 and returns the Int that int32Size gives back.
 */
package obnerio.wkt

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import obnerio.f_2

private class DescriptorKtProtoSizeImpl56(receiver: f_2) : FunctionReference(1, receiver), Function1<Int, Any?> {
    override fun invoke(p1: Int): Int = (receiver as f_2).int32Size(p1)

    override val name: String
        get() = "int32Size"

    override fun getOwner(): KDeclarationContainer = f_2::class

    override fun getSignature(): String = "int32Size(I)I"
}
