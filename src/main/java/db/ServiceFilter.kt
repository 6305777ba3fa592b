/*
 * Builds an Android framework scan filter matching a DeviceFilter's service UUID.
 */
package db

import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid
import xa.DeviceFilter
fun DeviceFilter.toScanFilter(): ScanFilter {
  return ScanFilter.Builder().setServiceUuid(ParcelUuid(this.uuid)).build()
}
