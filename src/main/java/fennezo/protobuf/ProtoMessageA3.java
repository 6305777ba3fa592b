/*
 * Empty final obnerio Message of itself; its sizeOf is in ProtoSizeCalculator2.
 */
package fennezo.protobuf;

import obnerio.Message;

public final class ProtoMessageA3 implements Message<ProtoMessageA3> {
}
