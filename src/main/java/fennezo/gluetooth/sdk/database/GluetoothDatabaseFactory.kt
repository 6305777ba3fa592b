/*
 * Builds the Room database named gluetooth_db, returning a new instance on each call.
 */
package fennezo.gluetooth.sdk.database

import android.content.Context
import androidx.room.Room

class GluetoothDatabaseFactory(private val context: Context) {

    fun createDatabase(): GluetoothDatabase {
        // Schema changes without a migration wipe the stored rows, and queries may run on the main
        // thread.
        return Room.databaseBuilder(context, GluetoothDatabase::class.java, "gluetooth_db").fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }
}
