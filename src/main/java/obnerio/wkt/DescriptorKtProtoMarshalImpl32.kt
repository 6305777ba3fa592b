/*
 * Binds f_2.int32Size to one receiver as a one-argument function reference, casting the stored
 * receiver back to f_2 on each call and returning its Int.
 */
package obnerio.wkt

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import obnerio.f_2

private class DescriptorKtProtoMarshalImpl32(receiver: f_2) : FunctionReference(1, receiver), Function1<Int, Any?> {
    override fun invoke(p1: Int): Int = (receiver as f_2).int32Size(p1)

    override val name: String
        get() = "int32Size"

    override fun getOwner(): KDeclarationContainer = f_2::class

    override fun getSignature(): String = "int32Size(I)I"
}
