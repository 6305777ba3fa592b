/*
 * Unchecked exception with a fixed message about an unsupported smart lock.
 */
package fennezo.gluetooth.sdk.core.exceptions;

public final class UnsupportedSmartLock extends RuntimeException {
    public UnsupportedSmartLock() {
        super("Unsupported smart lock");
    }
}
