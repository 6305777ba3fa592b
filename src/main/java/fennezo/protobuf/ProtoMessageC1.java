/*
 * Empty final obnerio Message of itself; sized only by ProtoSizeCalculator3.
 */
package fennezo.protobuf;

import obnerio.Message;

public final class ProtoMessageC1 implements Message<ProtoMessageC1> {
}
