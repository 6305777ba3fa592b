/*
 * Declares the Room database and its three DAO accessors; GluetoothDatabase_Impl supplies the
 * concrete implementation.
 */
package fennezo.gluetooth.sdk.database;

import androidx.room.RoomDatabase;

import dao.AccessKeyDao;
import dao.CommandListDao;
import dao.SmartLockDeviceDao;

public abstract class GluetoothDatabase extends RoomDatabase {
    public abstract AccessKeyDao accessKeyDao();

    public abstract CommandListDao commandListDao();

    public abstract SmartLockDeviceDao knownLockDao();
}
