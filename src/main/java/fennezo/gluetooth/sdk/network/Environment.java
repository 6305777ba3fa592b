/*
 * Enum of three environments, DEVELOPMENT, PRODUCTION and TEST, carrying no fields.
 */
package fennezo.gluetooth.sdk.network;

@SuppressWarnings("unused")
public enum Environment {
  DEVELOPMENT,
  PRODUCTION,
  TEST
}
