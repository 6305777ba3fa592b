/*
 * Reads one entry from a byte array at a given offset into a WifiNetwork: a zero-terminated SSID,
 * one RSSI byte and four encryption bytes. It returns the index just past the entry, or -1.
 */
package fennezo.gluetooth.sdk.v2.hub;

import hub.setup.WifiNetwork;

import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption;

public class WifiNetworkParser {
  public static int parseWifiEntry(byte[] value, int byteArrayIndex, WifiNetwork wifiNetwork) {
    int terminatorIndex = byteArrayIndex;
    while (terminatorIndex < value.length && value[terminatorIndex] != 0) {
      terminatorIndex++;
    }
    // no terminator
    if (terminatorIndex == value.length) {
      return -1;
    }
    // broken entry: terminator, rssi byte and four encryption bytes are needed
    if (value.length < terminatorIndex + 6) {
      return -1;
    }
    // The string must not be empty
    if (byteArrayIndex == terminatorIndex) {
      return -1;
    }
    String ssidValue = new String(value, byteArrayIndex, terminatorIndex - byteArrayIndex);
    wifiNetwork.setSsid(ssidValue);
    byteArrayIndex = terminatorIndex + 1;
    // Mask, then negate: byte 0x80 gives 128 and so -128, where the signed byte alone would give
    // +128.
    wifiNetwork.setRssi((((int) value[byteArrayIndex++]) & 0xff) * -1);
    WifiEncryption encryption = WifiEncryption.Companion.fromCode(
        new byte[] { value[byteArrayIndex++], value[byteArrayIndex++], value[byteArrayIndex++],
                     value[byteArrayIndex++] });
    wifiNetwork.setEncryption(encryption);
    // SSID and RSSI are already set when this returns -1.
    if (wifiNetwork.getEncryption() == WifiEncryption.Unknown) {
      return -1;
    }
    return byteArrayIndex;
  }
}
