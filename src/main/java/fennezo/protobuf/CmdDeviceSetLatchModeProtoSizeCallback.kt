package fennezo.protobuf

import zb.Callback

internal class CmdDeviceSetLatchModeProtoSizeCallback(
  private val message: CmdDeviceSetLatchMode,
) : Callback<Int> {
  /**
   * Recomputes the size of message on every call; nothing is cached.
   */
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
