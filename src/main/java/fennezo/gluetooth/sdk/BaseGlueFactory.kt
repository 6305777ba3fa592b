/*
 * Builds the BLE and database objects for lock lookup from one Context, creating each lazily on
 * first use and reusing it afterwards. The init block sets RxBleClient log options once per
 * factory instance, before this factory creates its client. Reading deviceLocator pulls in the
 * lock info repository, the shared database factory and the BLE client.
 */
package fennezo.gluetooth.sdk

import android.content.Context
import androidx.preference.PreferenceManager
import com.polidea.rxandroidble2.RxBleClient
import db.BleScanner
import db.LockDeviceFinder
import fennezo.gluetooth.sdk.database.DatabaseLockDataSource
import fennezo.gluetooth.sdk.database.GluetoothDatabase
import fennezo.gluetooth.sdk.database.GluetoothDatabaseFactory
import clock.Clock
import com.polidea.rxandroidble2.LogOptions

open class BaseGlueFactory(private val context: Context) {

    init {
        val clientConfig = LogOptions
            .Builder()
            .setLogLevel(Int.MAX_VALUE)
            .setMacAddressLogSetting(2)
            .setUuidsLogSetting(2)
            .setShouldLogAttributeValues(true)
            .build()
        RxBleClient.updateLogOptions(clientConfig)
    }

    private val clock: Clock = TimeProvider()

    /**
     * database and the lock data source share this single GluetoothDatabaseFactory.
     */
    val databaseManager by lazy {
        GluetoothDatabaseFactory(context)
    }

    private val rxBleClient by lazy {
        RxBleClient.create(context)
    }

    val database: GluetoothDatabase by lazy {
        databaseManager.createDatabase()
    }

    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private val lockInfoRepository by lazy {
        LockInfoRepository(DatabaseLockDataSource(databaseManager))
    }

    val deviceLocator: LockDeviceFinder by lazy {
        LockDeviceFinder(lockInfoRepository, BleScanner(rxBleClient))
    }
}
