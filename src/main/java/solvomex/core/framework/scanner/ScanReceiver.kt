/*
 * Starts the auto-unlock when a background BLE scan reports results. The scan is registered with a
 * broadcast PendingIntent that is built once, carries the device id as an extra and is cached in
 * the companion object. Each broadcast goes through onReceive to ScanReceiverHelper, which reads
 * the results with injected preferences, geofence store and time formatter. When results exist,
 * the helper triggers the unlock and stops the scan with the same PendingIntent. onReceive then
 * clears the cache so that the next scan gets a new intent.
 */
package solvomex.core.framework.scanner

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import logging.Logger
import com.polidea.rxandroidble2.exceptions.BleScanException
import app.dates.Clock
import time.TimeFormatter
import autounlock.AutoUnlockManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import solvomex.SolvoMexApplication
import solvomex.core.framework.geofencer.GeofenceStore
import solvomex.core.framework.geofencer.Geofencer

/**
 * Receives the results of a background BLE scan and triggers the auto-unlock for the device
 * whose id was put into the scan intent.
 */
class ScanReceiver : BroadcastReceiver() {

    /**
     * Built lazily, so its Koin injections resolve only when the first broadcast is handled.
     */
    private val scanReceiverHelper: ScanReceiverHelper by lazy {
        ScanReceiverHelper()
    }

    companion object {
        const val SCAN_REQUEST_CODE = 42
        /**
         * Shared by every caller and instance; it stays set until onReceive handles a broadcast.
         */
        private var pendingIntent: PendingIntent? = null

        /**
         * While an intent is cached, it is returned unchanged, so a different deviceId passed in
         * that period is not stored in it.
         */
        fun createPendingIntent(context: Context, deviceId: String): PendingIntent {

            if (pendingIntent == null) {
                val action = Intent(context, ScanReceiver::class.java)
                action.putExtra("deviceId", deviceId)

                // FLAG_MUTABLE lets the system add scan results to the broadcast, and
                // FLAG_UPDATE_CURRENT replaces the extras of a matching existing intent with this
                // deviceId.
                pendingIntent = PendingIntent.getBroadcast(context, SCAN_REQUEST_CODE, action, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            }

            return pendingIntent!!
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        // With no cached intent, the scan's existing system intent is looked up; broadcasts are
        // dropped only when none exists.
        val current = pendingIntent ?: PendingIntent.getBroadcast(
            context, SCAN_REQUEST_CODE, Intent(context, ScanReceiver::class.java),
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_NO_CREATE
        )
        if (current != null) {
            scanReceiverHelper.handleScanResult(intent, current)
            // Cleared even when the scan had no results.
            pendingIntent = null
        }
    }

    class ScanReceiverHelper : KoinComponent {

        private val sharedPreferences: SharedPreferences by inject()
        private val geofenceRegistry: GeofenceStore by inject()
        private val timeFormatter: TimeFormatter by inject()

        /**
         * pendingIntent must be the one the scan was started with, because the stop call at the
         * end uses it and asserts it is non-null.
         */
        fun handleScanResult(intent: Intent, pendingIntent: PendingIntent?) {
            val bleScanner = SolvoMexApplication.rxBleClient.backgroundScanner

            try {
                // Can throw BleScanException, which is caught below and only logged, so the
                // broadcast ends without unlocking.
                val scanResults = bleScanner.onScanResultReceived(intent)
                val time = timeFormatter.format(Clock.now())
                Logger.info("ScanReceiver Scan results received: $scanResults; timestamp: $time")
                if (scanResults.isNotEmpty()) {

                    // Throws if the intent has no deviceId extra.
                    val deviceId = intent.getStringExtra("deviceId")!!
                    Logger.info("ScanReceiver: attempting auto-unlock operation on device with id: $deviceId; timestamp: ${timeFormatter.format(Clock.now())}")

                    // The geofence repository is set before the unlock runs.
                    with(Geofencer) { getInstance().setRepository(geofenceRegistry) }
                    AutoUnlockManager.getInstance().initialize(sharedPreferences, deviceId).triggerAutoUnlock()

                    bleScanner.stopBackgroundBleScan(pendingIntent!!)

                    Logger.info("ScanReceiver: background scan stopped successfully!; timestamp: ${timeFormatter.format(Clock.now())}")
                }
            } catch (e: BleScanException) {
                Logger.error("ScanReceiver Failed to scan devices: $e")
            }
        }
    }
}
