package fennezo.protobuf

import zb.Callback

internal class CmdDeviceEnableTravelStopProtoSizeCallback(
  private val message: CmdDeviceEnableTravelStop,
) : Callback<Int> {
  /**
   * Recomputes the size of message on every call; nothing is cached.
   */
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
