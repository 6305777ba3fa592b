/*
 * Routes each listed message type to its own size routine. Every public static sizeOf takes one
 * concrete type and returns the int from a private computeSize overload with the same parameter
 * type. The class holds no fields, so calls need no setup, instance or ordering. Parameter types
 * are written without imports and so resolve to this package. ProtoMessage classes ending in 2 or
 * 3, and ProtoMessageC1, G1 and H1, are sized in ProtoSizeCalculator2 or ProtoSizeCalculator3
 * instead.
 */
package fennezo.protobuf;

// Encoded size of each message type
public final class ProtoSizeCalculator1 {
  
  /**
   * Each overload is picked at compile time from the argument's static type. A message held only
   * as a obnerio Message reference matches none of them.
   */
  public static final int sizeOf(ProtoMessageA0 m) {
    // ProtoMessageA0 is final, so a non-null argument here is of exactly that class, and the
    // chosen overload cannot disagree with the object's runtime type.
    return computeSize(m);
  }
  
  /**
   * Private: outside callers reach it only through the sizeOf just above, and every later sizeOf
   * is paired the same way with the computeSize that follows it.
   */
  private static final int computeSize(ProtoMessageA0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageB0 m) {
    // A caller holding a plain obnerio Message must cast first, as in sizeOf((ProtoMessageB0)
    // msg); a cast to the wrong class throws ClassCastException before this line runs.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageB0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageC0 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageC0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageD0 m) {
    // A bare sizeOf(null) fails to compile as ambiguous, because every overload accepts null and
    // none is more specific; a typed null like (ProtoMessageD0) null selects this one.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageD0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageE0 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageE0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageF0 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageF0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageG0 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageG0 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageH0 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageH0 m) {
    throw null;
  }
  
  public static final int sizeOf(CmdFirmwareUpdateCommit m) {
    // Every Cmd-prefixed type across the three calculators is sized in this class, and every
    // Rsp-prefixed one in ProtoSizeCalculator2; CmdLogin is here while RspLogin is there.
    return computeSize(m);
  }
  
  private static final int computeSize(CmdFirmwareUpdateCommit m) {
    throw null;
  }
  
  public static final int sizeOf(CmdFirmwareUpdatePacket m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdFirmwareUpdatePacket m) {
    throw null;
  }
  
  public static final int sizeOf(CmdFirmwareUpdateStatus m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdFirmwareUpdateStatus m) {
    throw null;
  }
  
  public static final int sizeOf(CmdGetCommandListVersion m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdGetCommandListVersion m) {
    throw null;
  }
  
  public static final int sizeOf(CmdGetFirmwareBuildNumber m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdGetFirmwareBuildNumber m) {
    throw null;
  }
  
  public static final int sizeOf(CmdGetFirmwareVersion m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdGetFirmwareVersion m) {
    throw null;
  }
  
  public static final int sizeOf(CmdLogin m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdLogin m) {
    throw null;
  }
  
  public static final int sizeOf(CmdLogout m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdLogout m) {
    throw null;
  }
  
  public static final int sizeOf(CmdMqttSetPassword m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdMqttSetPassword m) {
    throw null;
  }
  
  public static final int sizeOf(CmdMqttSetServer m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdMqttSetServer m) {
    throw null;
  }
  
  public static final int sizeOf(CmdMqttSetUsername m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdMqttSetUsername m) {
    throw null;
  }
  
  public static final int sizeOf(CmdMqttTestConnection m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdMqttTestConnection m) {
    throw null;
  }
  
  public static final int sizeOf(CmdTestControl m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdTestControl m) {
    throw null;
  }
  
  public static final int sizeOf(CmdTestGetData m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdTestGetData m) {
    throw null;
  }
  
  public static final int sizeOf(CmdWifiScan m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdWifiScan m) {
    throw null;
  }
  
  public static final int sizeOf(CmdWifiSetEncryption m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdWifiSetEncryption m) {
    throw null;
  }
  
  public static final int sizeOf(CmdWifiSetPassword m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdWifiSetPassword m) {
    throw null;
  }
  
  public static final int sizeOf(CmdWifiSetSsid m) {
    return computeSize(m);
  }
  
  private static final int computeSize(CmdWifiSetSsid m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageA m) {
    // ProtoMessageA is sized here, but ProtoMessageA2 and ProtoMessageA3 go through
    // ProtoSizeCalculator2, so the calculator to call depends on the full type name, not its
    // letter.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageA m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageD1 m) {
    // ProtoMessageD1 and ProtoMessageE1 are the only digit-1 messages in this class; overloads are
    // matched by parameter type, so their position among the lettered ones changes nothing.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageD1 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageB m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageB m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageE1 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageE1 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageC m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageC m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageD m) {
    // ProtoMessageD, ProtoMessageD0 and ProtoMessageD1 are all sized here, while ProtoMessageD2
    // and ProtoMessageD3 use ProtoSizeCalculator2.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageD m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageE m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageE m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageF m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageF m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageG m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageG m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageH m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageH m) {
    throw null;
  }
  
  public static final int sizeOf(AutoUnlockMapState m) {
    // The three AutoUnlock types have overloads only in this class; the other two calculators
    // declare none for them.
    return computeSize(m);
  }
  
  private static final int computeSize(AutoUnlockMapState m) {
    throw null;
  }
  
  public static final int sizeOf(AutoUnlockType m) {
    return computeSize(m);
  }
  
  private static final int computeSize(AutoUnlockType m) {
    throw null;
  }
  
  public static final int sizeOf(AutoUnlockZoneState m) {
    return computeSize(m);
  }
  
  private static final int computeSize(AutoUnlockZoneState m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageL m) {
    // The types declared from here to the end of the class, ProtoMessage ones plus
    // KeyholderDetailsContent and LockDetails, have overloads only in this calculator.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageL m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageM m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageM m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageN m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageN m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageO m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageO m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageP m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageP m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageQ m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageQ m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageR m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageR m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageS m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageS m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageT m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageT m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageU m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageU m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageV m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageV m) {
    throw null;
  }
  
  public static final int sizeOf(KeyholderDetailsContent m) {
    return computeSize(m);
  }
  
  private static final int computeSize(KeyholderDetailsContent m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageX m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageX m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageY m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageY m) {
    throw null;
  }
  
  public static final int sizeOf(LockDetails m) {
    // A class added without its own overload here makes sizeOf calls with it fail to compile,
    // unless it is a subtype of one of these parameter types; each new type needs both a sizeOf
    // and a computeSize.
    return computeSize(m);
  }
  
  private static final int computeSize(LockDetails m) {
    throw null;
  }
}
