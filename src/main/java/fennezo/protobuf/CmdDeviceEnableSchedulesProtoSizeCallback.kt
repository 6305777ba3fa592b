package fennezo.protobuf

import zb.Callback

internal class CmdDeviceEnableSchedulesProtoSizeCallback(
  private val message: CmdDeviceEnableSchedules,
) : Callback<Int> {
  /**
   * Recomputes the size of message on every call; nothing is cached.
   */
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
