/*
 * Bluetooth log levels, with ordinal() rising from VERBOSE at 0 to NONE at 3.
 */
package fennezo.gluetooth.sdk.domain;

@SuppressWarnings({"unused", "MemberVisibilityCanBePrivate"})
public enum BluetoothLogLevel {
  VERBOSE,
  DEBUG,
  ERROR,
  NONE
}
