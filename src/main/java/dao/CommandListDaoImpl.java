/*
 * Keeps versioned command lists for each lock in the command_lists table through Room. Inserts and
 * deletes run synchronously on the caller's thread, each inside its own transaction. The read
 * binds its serial number at call time and queries only when the returned Single is subscribed. It
 * returns just the newest version stored for a lock.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fennezo.gluetooth.sdk.database.CommandListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

@SuppressWarnings("unchecked")
public final class CommandListDaoImpl implements CommandListDao {
    private final RoomDatabase database;

    /**
     * Uses INSERT OR IGNORE, so a list that collides with a stored row on a uniqueness constraint
     * is dropped without error. The stored text is kept rather than overwritten.
     */
    private final EntityInsertionAdapter<CommandListEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<CommandListEntity> deletionAdapter;

    /**
     * A shared compiled statement that deletes all versions stored for one lock_id. It must be
     * acquired, bound and released around each use.
     */
    private final SharedSQLiteStatement deleteQuery;

    public CommandListDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<CommandListEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `command_lists` (`lock_id`,`version`,`lock_serial_number`,`command_list`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          CommandListEntity entity) {
                // Null text values are bound as SQL NULL because bindString does not accept null.
                if (entity.getLockId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, entity.getLockId());
                }
                statement.bindLong(2, entity.getVersion());
                if (entity.getLockSerialNumber() == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, entity.getLockSerialNumber());
                }
                if (entity.getCommandList() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.getCommandList());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CommandListEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `command_lists` WHERE `lock_id` = ? AND `version` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          CommandListEntity entity) {
                if (entity.getLockId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, entity.getLockId());
                }
                statement.bindLong(2, entity.getVersion());
            }
        };
        this.deleteQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String __query = "DELETE FROM command_lists WHERE lock_id LIKE ?";
                return __query;
            }
        };
    }

    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertCommandLists(List<CommandListEntity> commandLists) {
        // Runs on the caller's thread, after Room's check that it is not called from a
        // suspending-transaction context.
        database.assertNotSuspendingTransaction();
        // All lists go into one transaction. A failure on any row skips setTransactionSuccessful,
        // so endTransaction rolls the whole batch back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(commandLists);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Single<List<CommandListEntity>> getCommandLists(final String serialNumber) {
        // Sorting by version descending and keeping one row returns only the newest list. With
        // versions 2 and 5 stored, the result holds just the version 5 entity.
        final String _sql = "SELECT * FROM command_lists WHERE lock_serial_number LIKE ? ORDER BY version DESC LIMIT 1";
        // A pooled query with one argument, bound now rather than at subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null serial number binds NULL, which LIKE never matches, so the result is an empty
        // list.
        if (serialNumber == null) {
            _statement.bindNull(_argIndex);
        }
        else {
            _statement.bindString(_argIndex, serialNumber);
        }
        // The result is a list of zero or one entity. When no list is stored, the Single emits an
        // empty list, not an error.
        return RxRoom.createSingle(new Callable<List<CommandListEntity>>() {
            @Override
            public List<CommandListEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are resolved by name, so the mapping does not depend on the column
                    // order of SELECT *.
                    final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfLockSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_serial_number");
                    final int _cursorIndexOfCommandList = CursorUtil.getColumnIndexOrThrow(_cursor, "command_list");
                    final List<CommandListEntity> _result = new ArrayList<CommandListEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CommandListEntity _item;
                        final String _tmpLockId;
                        if (_cursor.isNull(_cursorIndexOfLockId)) {
                            _tmpLockId = null;
                        }
                        else {
                            _tmpLockId = _cursor.getString(_cursorIndexOfLockId);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpLockSerialNumber;
                        if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
                            _tmpLockSerialNumber = null;
                        }
                        else {
                            _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber);
                        }
                        final String _tmpCommandList;
                        if (_cursor.isNull(_cursorIndexOfCommandList)) {
                            _tmpCommandList = null;
                        }
                        else {
                            _tmpCommandList = _cursor.getString(_cursorIndexOfCommandList);
                        }
                        // The constructor arguments follow the column order lock_id, version,
                        // lock_serial_number, command_list.
                        _item = new CommandListEntity(_tmpLockId,_tmpVersion,_tmpLockSerialNumber,_tmpCommandList);
                        _result.add(_item);
                    }
                    return _result;
                }
                finally {
                    // Closed in finally so the cursor is freed even when mapping throws.
                    _cursor.close();
                }
            }

            // The pooled query returns to Room only when the callable is garbage-collected, since
            // each subscription re-runs it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteByLockId(String lockId) {
        database.assertNotSuspendingTransaction();
        // The shared statement keeps its old bindings, so the argument is bound after every
        // acquire.
        final SupportSQLiteStatement _stmt = deleteQuery.acquire();
        int _argIndex = 1;
        if (lockId == null) {
            _stmt.bindNull(_argIndex);
        }
        else {
            _stmt.bindString(_argIndex, lockId);
        }
        database.beginTransaction();
        try {
            // Removes every version stored for the lock. With no match it deletes nothing and
            // still commits.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
            // Released after the transaction ends, also on failure, so the next caller can reuse
            // the statement.
            deleteQuery.release(_stmt);
        }
    }
}
