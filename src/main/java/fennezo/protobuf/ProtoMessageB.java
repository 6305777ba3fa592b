/*
 * Empty final class implementing obnerio Message of itself; sized by ProtoSizeCalculator1.
 */
package fennezo.protobuf;

import obnerio.Message;

public final class ProtoMessageB implements Message<ProtoMessageB> {
}
