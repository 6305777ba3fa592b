/*
 * Declares one query reporting whether something is currently enabled.
 */
package app.bluetooth;

public interface EnabledProvider {

    boolean isEnabled();

}
