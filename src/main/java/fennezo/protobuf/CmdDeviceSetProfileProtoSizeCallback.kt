package fennezo.protobuf

import zb.Callback

internal class CmdDeviceSetProfileProtoSizeCallback(
  private val message: CmdDeviceSetProfile,
) : Callback<Int> {
  /**
   * Recomputes the size of message on every call; nothing is cached.
   */
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
