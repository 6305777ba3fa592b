/*
 * Implements the database on Room. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops and validates five tables (access_keys, command_lists, smart_locks_list,
 * known_lock_list, proxy_queue) and passes lifecycle events on to any registered RoomDatabase
 * callbacks. The same five table names appear in the create and drop statements, the schema
 * validation, clearAllTables and the invalidation tracker, so a table change has to be carried
 * through all of them. Each DAO accessor builds its implementation on first use and caches it in a
 * volatile field, and later callers share that instance.
 */
package fennezo.gluetooth.sdk.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AccessKeyDao;
import dao.AccessKeyDaoBase;
import dao.AccessKeyDaoImpl;
import dao.AccessKeyDaoProxy;
import dao.CommandListDao;
import dao.CommandListDaoBase;
import dao.CommandListDaoImpl;
import dao.CommandListDaoProxy;
import dao.SmartLockDeviceDao;
import dao.SmartLockDeviceDaoImpl;

public final class GluetoothDatabase_Impl extends GluetoothDatabase {
    /**
     * Each DAO field stays null until its accessor first runs; volatile lets the unlocked fast
     * path in the accessor see an instance that another thread has fully published.
     */
    private volatile AccessKeyDao accessKeyDao;
    private volatile CommandListDao commandListDao;
    /**
     * Holds the SmartLockDeviceDao that knownLockDao returns.
     */
    private volatile SmartLockDeviceDao knownLockDao;

    /**
     * Room calls this once to get the helper behind every connection; the helper's callback is the
     * RoomOpenHelper built here, which runs the delegate on create, upgrade and open.
     */
    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 8; the first hash passed after the delegate must
        // equal the value createAllTables writes into room_master_table, because Room compares the
        // stored hash with it when the file is opened and rejects a mismatch.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite key (lock_id, key_index) allows one row per key index within a
                // lock, so the same key_index can appear under different locks.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `access_keys` (`lock_id` TEXT NOT NULL, `key_index` INTEGER NOT NULL, `lock_serial_number` TEXT NOT NULL, `key` TEXT NOT NULL, `consumed` INTEGER NOT NULL, PRIMARY KEY(`lock_id`, `key_index`))");
                // Keyed by (lock_id, version), so one lock can hold several command lists as long
                // as their versions differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `command_lists` (`lock_id` TEXT NOT NULL, `version` INTEGER NOT NULL, `lock_serial_number` TEXT NOT NULL, `command_list` TEXT NOT NULL, PRIMARY KEY(`lock_id`, `version`))");
                // The key is (serial_number, mac_address), not id, so the schema alone does not
                // stop two rows from sharing the same id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `smart_locks_list` (`id` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `device_name` TEXT NOT NULL, `mac_address` TEXT NOT NULL, `lock_type` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`serial_number`, `mac_address`))");
                // Uses the same (serial_number, mac_address) key as smart_locks_list.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `known_lock_list` (`serial_number` TEXT NOT NULL, `device_name` TEXT NOT NULL, `mac_address` TEXT NOT NULL, `encryption_pk` TEXT NOT NULL, `firmware_version` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`serial_number`, `mac_address`))");
                // Because encoded_message is part of the key, the same message can be queued only
                // once per serial number.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `proxy_queue` (`serial_number` TEXT NOT NULL, `encoded_message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`serial_number`, `encoded_message`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed row id keeps room_master_table at a single row
                // holding the current hash, even when the statement runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de513b320d2ba0b6590c5ba6fe6f0353')");
            }

            // Used when Room rebuilds the schema destructively. It drops all five tables and then
            // tells each registered callback through onDestructiveMigration.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `access_keys`");
                _db.execSQL("DROP TABLE IF EXISTS `command_lists`");
                _db.execSQL("DROP TABLE IF EXISTS `smart_locks_list`");
                _db.execSQL("DROP TABLE IF EXISTS `known_lock_list`");
                _db.execSQL("DROP TABLE IF EXISTS `proxy_queue`");
                List list = GluetoothDatabase_Impl.this.mCallbacks;
                // mCallbacks is null when no callbacks were registered, and in that case the
                // notification is skipped.
                if (list != null) {
                    int _size = list.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) GluetoothDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after the tables of a new database are created and hands the event to each
            // registered callback in registration order.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                List list = GluetoothDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int _size = list.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) GluetoothDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // The order matters: the database reference is stored and the invalidation tracker is
            // initialised before callbacks run, so both are ready before any callback code touches
            // the database.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                GluetoothDatabase_Impl.this.mDatabase = _db;
                GluetoothDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List list = GluetoothDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int _size = list.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) GluetoothDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Runs before Room applies migrations; dropFtsSyncTriggers clears Room's full-text
            // sync triggers before the schema changes.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing has to run after migrations, so this is left empty.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // For each table, builds the expected TableInfo, reads the real one with
            // TableInfo.read and compares the two. Tables are checked in a fixed order and the
            // first mismatch returns an invalid result naming the table, its entity class and both
            // schemas, so later tables go unchecked. Only when all five match is the result valid.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsAccessKeys = new HashMap<>(5);
                HashMap<String, TableInfo.Column> _columnsAccessKeys2 = _columnsAccessKeys;
                // Column arguments are name, SQL type, NOT NULL, position in the primary key and
                // default; here lock_id at 1 and key_index at 2 rebuild PRIMARY KEY(lock_id,
                // key_index), 0 marks a column outside the key, and a null default means no
                // DEFAULT clause.
                _columnsAccessKeys2.put("lock_id", new TableInfo.Column("lock_id", "TEXT", true, 1, null, 1));
                _columnsAccessKeys2.put("key_index", new TableInfo.Column("key_index", "INTEGER", true, 2, null, 1));
                _columnsAccessKeys2.put("lock_serial_number", new TableInfo.Column("lock_serial_number", "TEXT", true, 0, null, 1));
                _columnsAccessKeys2.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsAccessKeys2.put("consumed", new TableInfo.Column("consumed", "INTEGER", true, 0, null, 1));
                // Empty sets record that access_keys is expected to have no foreign keys and no
                // indices.
                HashSet<TableInfo.ForeignKey> _foreignKeysAccessKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAccessKeys = new HashSet<>(0);
                TableInfo _infoAccessKeys = new TableInfo("access_keys", _columnsAccessKeys2, _foreignKeysAccessKeys, _indicesAccessKeys);
                TableInfo _existingAccessKeys = TableInfo.read(_db, "access_keys");
                // A difference in any column's type, nullability or key position, or an extra or
                // missing column, makes equals fail here.
                if (!_infoAccessKeys.equals(_existingAccessKeys)) {
                    return new RoomOpenHelper.ValidationResult(false, "access_keys(fennezo.gluetooth.sdk.database.AccessKeyEntity).\n Expected:\n" + _infoAccessKeys + "\n Found:\n" + _existingAccessKeys);
                }
                HashMap<String, TableInfo.Column> _columnsCommandLists = new HashMap<>(4);
                HashMap<String, TableInfo.Column> _columnsCommandLists2 = _columnsCommandLists;
                // lock_id and version take key positions 1 and 2, the same as the composite key in
                // the CREATE statement.
                _columnsCommandLists2.put("lock_id", new TableInfo.Column("lock_id", "TEXT", true, 1, null, 1));
                _columnsCommandLists2.put("version", new TableInfo.Column("version", "INTEGER", true, 2, null, 1));
                _columnsCommandLists2.put("lock_serial_number", new TableInfo.Column("lock_serial_number", "TEXT", true, 0, null, 1));
                _columnsCommandLists2.put("command_list", new TableInfo.Column("command_list", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCommandLists = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCommandLists = new HashSet<>(0);
                TableInfo _infoCommandLists = new TableInfo("command_lists", _columnsCommandLists2, _foreignKeysCommandLists, _indicesCommandLists);
                TableInfo _existingCommandLists = TableInfo.read(_db, "command_lists");
                if (!_infoCommandLists.equals(_existingCommandLists)) {
                    return new RoomOpenHelper.ValidationResult(false, "command_lists(fennezo.gluetooth.sdk.database.CommandListEntity).\n Expected:\n" + _infoCommandLists + "\n Found:\n" + _existingCommandLists);
                }
                HashMap<String, TableInfo.Column> _columnsSmartLocksList = new HashMap<>(6);
                HashMap<String, TableInfo.Column> _columnsSmartLocksList2 = _columnsSmartLocksList;
                // id has key position 0, which matches its absence from the table's PRIMARY KEY.
                _columnsSmartLocksList2.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                _columnsSmartLocksList2.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 1, null, 1));
                _columnsSmartLocksList2.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
                _columnsSmartLocksList2.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 2, null, 1));
                _columnsSmartLocksList2.put("lock_type", new TableInfo.Column("lock_type", "INTEGER", true, 0, null, 1));
                _columnsSmartLocksList2.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSmartLocksList = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSmartLocksList = new HashSet<>(0);
                TableInfo _infoSmartLocksList = new TableInfo("smart_locks_list", _columnsSmartLocksList2, _foreignKeysSmartLocksList, _indicesSmartLocksList);
                TableInfo _existingSmartLocksList = TableInfo.read(_db, "smart_locks_list");
                if (!_infoSmartLocksList.equals(_existingSmartLocksList)) {
                    return new RoomOpenHelper.ValidationResult(false, "smart_locks_list(fennezo.gluetooth.sdk.database.SmartLockDeviceEntity).\n Expected:\n" + _infoSmartLocksList + "\n Found:\n" + _existingSmartLocksList);
                }
                HashMap<String, TableInfo.Column> _columnsKnownLockList = new HashMap<>(6);
                HashMap<String, TableInfo.Column> _columnsKnownLockList2 = _columnsKnownLockList;
                // serial_number at 1 and mac_address at 2 mirror PRIMARY KEY(serial_number,
                // mac_address) in known_lock_list.
                _columnsKnownLockList2.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 1, null, 1));
                _columnsKnownLockList2.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
                _columnsKnownLockList2.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 2, null, 1));
                _columnsKnownLockList2.put("encryption_pk", new TableInfo.Column("encryption_pk", "TEXT", true, 0, null, 1));
                _columnsKnownLockList2.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", true, 0, null, 1));
                _columnsKnownLockList2.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysKnownLockList = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesKnownLockList = new HashSet<>(0);
                TableInfo _infoKnownLockList = new TableInfo("known_lock_list", _columnsKnownLockList2, _foreignKeysKnownLockList, _indicesKnownLockList);
                TableInfo _existingKnownLockList = TableInfo.read(_db, "known_lock_list");
                if (!_infoKnownLockList.equals(_existingKnownLockList)) {
                    return new RoomOpenHelper.ValidationResult(false, "known_lock_list(fennezo.gluetooth.sdk.database.KnownLockEntity).\n Expected:\n" + _infoKnownLockList + "\n Found:\n" + _existingKnownLockList);
                }
                HashMap<String, TableInfo.Column> _columnsProxyQueue = new HashMap<>(4);
                HashMap<String, TableInfo.Column> _columnsProxyQueue2 = _columnsProxyQueue;
                // encoded_message is the second key column, so it has to stay NOT NULL TEXT at
                // position 2 to match the CREATE statement.
                _columnsProxyQueue2.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 1, null, 1));
                _columnsProxyQueue2.put("encoded_message", new TableInfo.Column("encoded_message", "TEXT", true, 2, null, 1));
                _columnsProxyQueue2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsProxyQueue2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysProxyQueue = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesProxyQueue = new HashSet<>(0);
                TableInfo _infoProxyQueue = new TableInfo("proxy_queue", _columnsProxyQueue2, _foreignKeysProxyQueue, _indicesProxyQueue);
                TableInfo _existingProxyQueue = TableInfo.read(_db, "proxy_queue");
                if (!_infoProxyQueue.equals(_existingProxyQueue)) {
                    return new RoomOpenHelper.ValidationResult(false, "proxy_queue(fennezo.gluetooth.sdk.database.ProxyQueueEntity).\n Expected:\n" + _infoProxyQueue + "\n Found:\n" + _existingProxyQueue);
                }
                // Reached only when all five tables matched their expected schemas.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "de513b320d2ba0b6590c5ba6fe6f0353", "980fc0c48e066315c179f560498a923e");
        // The SQLite configuration takes the context and file name from Room's configuration, and
        // the callback is the RoomOpenHelper, which is how create, upgrade and open events reach
        // the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory supplied in the configuration builds the actual helper, so the SQLite
        // backend is chosen by whoever built the configuration.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Deletes every row of the five tables in one transaction.
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // endTransaction sits in finally, so when a DELETE throws, setTransactionSuccessful is
        // never reached and none of the deletions is kept; the tables themselves are always left
        // in place.
        try {
            beginTransaction();
            for (String table : new String[]{"access_keys", "command_lists", "smart_locks_list", "known_lock_list", "proxy_queue"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            // Reached only after all five DELETE statements have succeeded.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Tells the tracker to watch the five tables so that observers of any of them hear about
     * changes; the empty maps mean no shadow tables and no views are mapped.
     */
    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "access_keys", "command_lists", "smart_locks_list", "known_lock_list", "proxy_queue");
    }

    /**
     * Returns an empty list because no automatic migrations are declared.
     */
    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Returns an empty set because no automatic migration needs a spec class.
     */
    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO type to the type converters that its implementation's static
     * requiredConverters reports. The two Base types are mapped to their Proxy classes rather than
     * to Impl classes.
     */
    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AccessKeyDao.class, AccessKeyDaoImpl.requiredConverters());
        _typeConvertersMap.put(CommandListDao.class, CommandListDaoImpl.requiredConverters());
        _typeConvertersMap.put(SmartLockDeviceDao.class, SmartLockDeviceDaoImpl.requiredConverters());
        _typeConvertersMap.put(CommandListDaoBase.class, CommandListDaoProxy.requiredConverters());
        _typeConvertersMap.put(AccessKeyDaoBase.class, AccessKeyDaoProxy.requiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: a set field is returned without taking the lock, and otherwise the
     * lock on this is taken and the field checked again. Concurrent first calls therefore create
     * only one SmartLockDeviceDaoImpl and all of them receive it.
     */
    @Override // fennezo.gluetooth.sdk.database.GluetoothDatabase
    public SmartLockDeviceDao knownLockDao() {
        SmartLockDeviceDao smartLockDeviceDao;
        if (this.knownLockDao != null) {
            return this.knownLockDao;
        }
        synchronized (this) {
            if (this.knownLockDao == null) {
                this.knownLockDao = new SmartLockDeviceDaoImpl(this);
            }
            smartLockDeviceDao = this.knownLockDao;
        }
        return smartLockDeviceDao;
    }

    /**
     * Uses the same lazy, single-instance pattern as knownLockDao, with AccessKeyDaoImpl.
     */
    @Override // fennezo.gluetooth.sdk.database.GluetoothDatabase
    public AccessKeyDao accessKeyDao() {
        AccessKeyDao accessKeyDao;
        if (this.accessKeyDao != null) {
            return this.accessKeyDao;
        }
        synchronized (this) {
            if (this.accessKeyDao == null) {
                this.accessKeyDao = new AccessKeyDaoImpl(this);
            }
            accessKeyDao = this.accessKeyDao;
        }
        return accessKeyDao;
    }

    /**
     * Uses the same lazy, single-instance pattern as knownLockDao, with CommandListDaoImpl.
     */
    @Override // fennezo.gluetooth.sdk.database.GluetoothDatabase
    public CommandListDao commandListDao() {
        CommandListDao commandListDao;
        if (this.commandListDao != null) {
            return this.commandListDao;
        }
        synchronized (this) {
            if (this.commandListDao == null) {
                this.commandListDao = new CommandListDaoImpl(this);
            }
            commandListDao = this.commandListDao;
        }
        return commandListDao;
    }
}
