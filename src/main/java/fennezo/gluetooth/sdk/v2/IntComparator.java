/*
 * isDifferent returns true exactly when its two ints differ, e.g. false for (4, 4).
 */
package fennezo.gluetooth.sdk.v2;

@SuppressWarnings("WeakerAccess")
public final class IntComparator {
  
  public final boolean isDifferent(final int rhs, final int lhs) {
    return rhs != lhs;
  }
}
