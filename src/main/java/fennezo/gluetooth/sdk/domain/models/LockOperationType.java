package fennezo.gluetooth.sdk.domain.models;

@SuppressWarnings("unused")
public enum LockOperationType {
  /**
   * When the type of the event can't be determine
   */
  UnknownEventType,
  /**
   * UnknownEventType holds ordinal 0. Inserting or reordering constants shifts every ordinal() and
   * compareTo() result.
   */
  InvitationAccepted,
  InvitationRejected,
  InvitationSent,
  InvitationWithdrawn,
  AccessReturned,
  AccessWithdrawn,
  LocalLock,
  LocalUnlock,
  RemoteLock,
  RemoteUnlock,
  PressAndGo
}
