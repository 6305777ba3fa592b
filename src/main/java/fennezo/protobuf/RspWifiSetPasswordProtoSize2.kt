/*
 * JVM Function0 wrapper whose invoke recomputes ProtoSizeCalculator2.sizeOf for its
 * RspWifiSetPassword.
 */
package fennezo.protobuf

import kotlin.jvm.functions.Function0 as Callback2

internal class RspWifiSetPasswordProtoSize2(private val owner: RspWifiSetPassword) : Callback2<Int> {
    override fun invoke(): Int = ProtoSizeCalculator2.sizeOf(owner)
}
