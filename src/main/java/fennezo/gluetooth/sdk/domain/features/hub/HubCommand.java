/*
 * Four hub commands, each holding a lower-case copy of its name, so LOCK gives "lock" from
 * getDescription().
 */
package fennezo.gluetooth.sdk.domain.features.hub;

/**
 * Hub command
 */

public enum HubCommand {
  UNLOCK("unlock"),
  UNLATCH("unlatch"),
  LATCH("latch"),
  LOCK("lock");
  
  private final String description;
  
  HubCommand(final String description) {
    this.description = description;
  }
  
  public final String getDescription() {
    return description;
  }
}
