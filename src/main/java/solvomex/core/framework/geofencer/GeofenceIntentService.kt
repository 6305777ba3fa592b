/*
 * Handles work enqueued for a geofence. It resolves the geofence from the intent through Geofencer
 * and logs the event time, device name and radius. On Android O and newer, it starts an
 * RxAndroidBle background scan filtered to the geofence's device name, with results delivered
 * through a ScanReceiver pending intent built from the geofence id. On older versions nothing is
 * scanned.
 */
package solvomex.core.framework.geofencer

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import app.dates.Clock
import time.TimeFormatter
import logging.Logger
import org.koin.android.ext.android.inject
import solvomex.SolvoMexApplication
import solvomex.core.framework.scanner.ScanReceiver

/**
 * Job intent service that starts a background scan for the device of a received geofence.
 */
class GeofenceIntentService : JobIntentService() {

    private val timestampFormatter: TimeFormatter by inject()

    private fun handleGeofenceEvent(geofence: GeofenceData) {
        Logger.info("GeofenceIntentService: Geofence event received at: ${timestampFormatter.format(Clock.now())}")
        Logger.info("GeofenceIntentService: Geofence event received on device: ${geofence.deviceName} with radius: ${geofence.radius}.")

        startBackgroundScan(applicationContext, geofence)
    }

    /**
     * Starts a background scan for the geofence's device if the OS supports it
     */
    private fun startBackgroundScan(context: Context, geofence: GeofenceData) {
        // Background scans that report through a PendingIntent require API 26, so below that the
        // event is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val pendingIntent = ScanReceiver.createPendingIntent(context, geofence.id)
                val scanSettings = ScanSettings.Builder()
                    .setScanMode(2)
                    .setCallbackType(1)
                    .build()

                val filter = ScanFilter.Builder()
                    .setDeviceName(geofence.deviceName)
                    .build()

                SolvoMexApplication.rxBleClient.backgroundScanner
                    .scanBleDeviceInBackground(pendingIntent, scanSettings, filter)
            } catch (e: BleScanException) {
                Logger.error("Failed to start background scan: $e")
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        Logger.info("GeofenceIntentService: $intent")

        // When no geofence resolves from the intent, the work finishes without logging or
        // scanning.
        val geofence = Geofencer.getGeofenceFromIntent(intent)
        geofence?.let {
            handleGeofenceEvent(it)
        }
    }
}
