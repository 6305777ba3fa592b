/*
 * Maps each message type it lists to a private size routine: each public static sizeOf accepts one
 * concrete type and returns what the same-typed computeSize gives. It covers every Rsp-prefixed
 * type, every ProtoMessage class ending in 2 or 3, and ProtoMessageG1 and ProtoMessageH1. No
 * fields are kept, so no instance or call order is required, and all parameter types come from
 * this package since there are no imports.
 */
package fennezo.protobuf;

// Encoded size of each message type
public final class ProtoSizeCalculator2 {
    
  /**
   * Each overload is picked at compile time from the argument's static type. A message held only
   * as a obnerio Message reference matches none of them.
   */
  public static final int sizeOf(ProtoMessageG2 m) {
    // The argument keeps its static type ProtoMessageG2 through the call, so it binds to
    // computeSize(ProtoMessageG2) below, the most specific match for it.
    return computeSize(m);
  }
  
  /**
   * Private, so its only route in is the sizeOf above; each computeSize in this class is paired
   * this way with the sizeOf declared just before it.
   */
  private static final int computeSize(ProtoMessageG2 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageH2 m) {
    // ProtoMessageG2 and ProtoMessageH2 are sized here, whereas ProtoMessageG0 and ProtoMessageH0
    // use ProtoSizeCalculator1, so a caller must check the exact class before picking a
    // calculator.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageH2 m) {
    throw null;
  }
  
  public static final int sizeOf(RspDoorPositionAutoResetEnable m) {
    // Rsp-prefixed types are sized only here; the Cmd-prefixed ones, including CmdLogin, all sit
    // in ProtoSizeCalculator1.
    return computeSize(m);
  }
  
  private static final int computeSize(RspDoorPositionAutoResetEnable m) {
    throw null;
  }
  
  public static final int sizeOf(RspDoorPositionCalibrate m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDoorPositionCalibrate m) {
    throw null;
  }
  
  public static final int sizeOf(RspDoorPositionEnable m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDoorPositionEnable m) {
    throw null;
  }
  
  public static final int sizeOf(RspDoorPositionGetAngle m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDoorPositionGetAngle m) {
    throw null;
  }
  
  public static final int sizeOf(RspDoorPositionGetState m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDoorPositionGetState m) {
    throw null;
  }
  
  public static final int sizeOf(RspFirmwareEnterDfuMode m) {
    // RspFirmwareEnterDfuMode and the RspDoorPosition types have no Cmd-prefixed match in
    // ProtoSizeCalculator1, unlike RspFirmwareUpdateCommit, Packet and Status just below.
    return computeSize(m);
  }
  
  private static final int computeSize(RspFirmwareEnterDfuMode m) {
    throw null;
  }
  
  public static final int sizeOf(RspFirmwareUpdateCommit m) {
    // Although named like CmdFirmwareUpdateCommit in ProtoSizeCalculator1, RspFirmwareUpdateCommit
    // has its own separate overload and helper here.
    return computeSize(m);
  }
  
  private static final int computeSize(RspFirmwareUpdateCommit m) {
    throw null;
  }
  
  public static final int sizeOf(RspFirmwareUpdatePacket m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspFirmwareUpdatePacket m) {
    throw null;
  }
  
  public static final int sizeOf(RspFirmwareUpdateStatus m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspFirmwareUpdateStatus m) {
    throw null;
  }
  
  public static final int sizeOf(RspGetCommandListVersion m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspGetCommandListVersion m) {
    throw null;
  }
  
  public static final int sizeOf(RspGetFirmwareBuildNumber m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspGetFirmwareBuildNumber m) {
    throw null;
  }
  
  public static final int sizeOf(RspGetFirmwareVersion m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspGetFirmwareVersion m) {
    throw null;
  }
  
  public static final int sizeOf(RspLogin m) {
    // Calling sizeOf(null) does not compile, since all overloads accept null equally; only a cast
    // such as (RspLogin) null, which passes null on to computeSize, picks this one.
    return computeSize(m);
  }
  
  private static final int computeSize(RspLogin m) {
    throw null;
  }
  
  public static final int sizeOf(RspLogout m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspLogout m) {
    throw null;
  }
  
  public static final int sizeOf(RspMqttSetPassword m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspMqttSetPassword m) {
    throw null;
  }
  
  public static final int sizeOf(RspMqttSetServer m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspMqttSetServer m) {
    throw null;
  }
  
  public static final int sizeOf(RspMqttSetUsername m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspMqttSetUsername m) {
    throw null;
  }
  
  public static final int sizeOf(RspMqttTestConnection m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspMqttTestConnection m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageA3 m) {
    // ProtoMessageA3 through ProtoMessageF3 each have their only overload in this class, so none
    // of them can be sized through the other two calculators.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageA3 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageB3 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageB3 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageC3 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageC3 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageD3 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageD3 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageE3 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageE3 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageF3 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageF3 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageG1 m) {
    // ProtoMessageG1 and ProtoMessageH1 are the digit-1 messages sized here; ProtoMessageC1 uses
    // ProtoSizeCalculator3, and ProtoMessageD1 and ProtoMessageE1 use ProtoSizeCalculator1.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageG1 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageH1 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageH1 m) {
    throw null;
  }
  
  public static final int sizeOf(RspBoltPositionEnable m) {
    // Binding depends on parameter types alone, so moving this Rsp block ahead of or after the
    // numbered messages would not change which routine any call reaches.
    return computeSize(m);
  }
  
  private static final int computeSize(RspBoltPositionEnable m) {
    throw null;
  }
  
  public static final int sizeOf(RspBoltPositionGetState m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspBoltPositionGetState m) {
    throw null;
  }
  
  public static final int sizeOf(RspCalibrationAbort m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspCalibrationAbort m) {
    throw null;
  }
  
  public static final int sizeOf(RspCalibrationAutoTest m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspCalibrationAutoTest m) {
    throw null;
  }
  
  public static final int sizeOf(RspCalibrationSetPosition m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspCalibrationSetPosition m) {
    throw null;
  }
  
  public static final int sizeOf(RspCalibrationStart m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspCalibrationStart m) {
    throw null;
  }
  
  public static final int sizeOf(RspCommandListPush m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspCommandListPush m) {
    throw null;
  }
  
  public static final int sizeOf(RspCommandListUpdate m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspCommandListUpdate m) {
    throw null;
  }
  
  public static final int sizeOf(RspControlLock m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspControlLock m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceEnableEvents m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceEnableEvents m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceEnableHolidayMode m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceEnableHolidayMode m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceEnableSchedules m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceEnableSchedules m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceEnableTravelStop m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceEnableTravelStop m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceGetConfig m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceGetConfig m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceGetLog m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceGetLog m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceGetProfile m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceGetProfile m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceGetSensorsState m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceGetSensorsState m) {
    throw null;
  }
  
  public static final int sizeOf(RspDeviceGetStatus m) {
    return computeSize(m);
  }
  
  private static final int computeSize(RspDeviceGetStatus m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageA2 m) {
    // Code holding ProtoMessageA2 as an obnerio Message must cast it first, as in
    // sizeOf((ProtoMessageA2) msg); a wrong cast throws ClassCastException before sizeOf is
    // entered.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageA2 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageB2 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageB2 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageC2 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageC2 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageD2 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageD2 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageE2 m) {
    // Each message class needs its own sizeOf and computeSize pair with that exact parameter type;
    // a new class without one fails to compile at sizeOf calls unless it subtypes an existing
    // parameter type.
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageE2 m) {
    throw null;
  }
  
  public static final int sizeOf(ProtoMessageF2 m) {
    return computeSize(m);
  }
  
  private static final int computeSize(ProtoMessageF2 m) {
    throw null;
  }
}
