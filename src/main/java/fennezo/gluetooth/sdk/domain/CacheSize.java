/*
 * Three cache sizes, each holding an int, 1 for SMALL up to 3 for LARGE, returned by getSize().
 */
package fennezo.gluetooth.sdk.domain;

@SuppressWarnings("unused")
public enum CacheSize {
  SMALL(0x1),
  MEDIUM(0x2),
  LARGE(0x3);
  
  private final int size;
  
  CacheSize(final int size) {
    this.size = size;
  }
  
  public final int getSize() {
    return size;
  }
}
