package fennezo.protobuf

import zb.Callback

internal class CmdDeviceGetStatusProtoSizeCallback(
  private val message: CmdDeviceGetStatus,
) : Callback<Int> {
  /**
   * Recomputes the size of message on every call; nothing is cached.
   */
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
