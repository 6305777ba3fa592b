/*
 * Empty final obnerio Message of itself; its sizeOf is in ProtoSizeCalculator1.
 */
package fennezo.protobuf;

import obnerio.Message;

public final class ProtoMessageB0 implements Message<ProtoMessageB0> {
}
