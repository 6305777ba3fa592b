package fennezo.gluetooth.sdk.database

import android.content.Context
import androidx.room.Room

internal class GluetoothDatabaseFactory(private val context: Context) {

    fun createDatabase(): GluetoothDatabase {
        // Room throws on main-thread queries unless allowMainThreadQueries is set, as it is here.
        return Room.databaseBuilder(context, GluetoothDatabase::class.java, "gluetooth_db").e().allowMainThreadQueries().build()
    }
}
