/*
 * Exposes ProtoSizeCalculator's size of a CmdBoltPositionEnable message as a no-argument callback.
 */
package fennezo.protobuf

import kotlin.jvm.functions.Function0 as Callback

internal class CmdBoltPositionEnableProtoSizeCallback(
  private val message: CmdBoltPositionEnable,
) : Callback<Int> {
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
