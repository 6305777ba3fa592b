/*
 * JVM Function0 wrapper whose invoke recomputes ProtoSizeCalculator2.sizeOf for its RspWifiScan.
 */
package fennezo.protobuf

import kotlin.jvm.functions.Function0 as Callback2

internal class RspWifiScanProtoSize2(private val owner: RspWifiScan) : Callback2<Int> {
    override fun invoke(): Int = ProtoSizeCalculator2.sizeOf(owner)
}
