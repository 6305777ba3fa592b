/*
 * Abstracts a yes-or-no enabled state behind one query method.
 */
package app.bluetooth;

public interface AdapterStateProvider {

    boolean isEnabled();

}
