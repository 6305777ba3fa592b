/*
 * Holds the single sizeOf overload for ProtoMessageC1, forwarding to its private computeSize.
 */
package fennezo.protobuf;

public final class ProtoSizeCalculator3 {
    
  public static final int sizeOf(ProtoMessageC1 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageC1 m) {
    throw null;
  }
}
