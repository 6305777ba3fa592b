/*
 * Exposes readString on a bound Unmarshaller as a zero-argument function reference; each invoke
 * calls readString again and returns its String, described by the Ljava/lang/String; signature.
 */
package obnerio.wkt

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import obnerio.Unmarshaller

private class DescriptorKtProtoUnmarshalImpl1(receiver: Unmarshaller) : FunctionReference(0, receiver), Function0<Any?> {
    override fun invoke(): String = (receiver as Unmarshaller).readString()

    override val name: String
        get() = "readString"

    override fun getOwner(): KDeclarationContainer = Unmarshaller::class

    override fun getSignature(): String = "readString()Ljava/lang/String;"
}
