/*
 * Function0 wrapper whose invoke recomputes ProtoSizeCalculator2.sizeOf for the held
 * RspDoorPositionEnable.
 */
package fennezo.protobuf

import kotlin.Function0 as Callback2

internal class RspDoorPositionEnableProtoSize2(private val owner: RspDoorPositionEnable) : Callback2<Int> {
    override fun invoke(): Int = ProtoSizeCalculator2.sizeOf(owner)
}
