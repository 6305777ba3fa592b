/*
 * Exposes ProtoSizeCalculator's size of a CmdDeviceEnableEvents message as a no-argument callback.
 */
package fennezo.protobuf

import kotlin.jvm.functions.Function0 as Callback

internal class CmdDeviceEnableEventsProtoSizeCallback(
  private val message: CmdDeviceEnableEvents,
) : Callback<Int> {
  override fun invoke() = ProtoSizeCalculator.sizeOf(message)
}
