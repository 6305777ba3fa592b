/*
 * Empty final class implementing obnerio Message of itself; sized by ProtoSizeCalculator2.
 */
package fennezo.protobuf;

import obnerio.Message;

public final class ProtoMessageD3 implements Message<ProtoMessageD3> {
}
