package db

import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid
import xa.DeviceFilter as LottieAnimationHelper

/**
 * Builds the framework ScanFilter type, not the rxandroidble one.
 */
fun LottieAnimationHelper.toScanFilter(): ScanFilter {
  return ScanFilter.Builder().setServiceUuid(ParcelUuid(this.uuid)).build()
}
