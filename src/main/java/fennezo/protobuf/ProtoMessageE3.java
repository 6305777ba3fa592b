/*
 * Empty final obnerio Message of itself; its sizeOf is in ProtoSizeCalculator2.
 */
package fennezo.protobuf;

import obnerio.Message;

public final class ProtoMessageE3 implements Message<ProtoMessageE3> {
}
