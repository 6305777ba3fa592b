/*
 * Function0 wrapper whose invoke recomputes ProtoSizeCalculator2.sizeOf for the held
 * RspFirmwareUpdateCommit.
 */
package fennezo.protobuf

import kotlin.Function0 as Callback2

internal class RspFirmwareUpdateCommitProtoSize2(private val owner: RspFirmwareUpdateCommit) : Callback2<Int> {
    override fun invoke(): Int = ProtoSizeCalculator2.sizeOf(owner)
}
