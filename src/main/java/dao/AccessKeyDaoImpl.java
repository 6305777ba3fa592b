/*
 * Stores and queries per-lock access keys in the access_keys SQLite table through Room, and
 * exposes the work as RxJava types. Each write wraps its statement in a begin, success, end
 * transaction, so a failure rolls back. Reads bind their argument when the method is called, but
 * they run the query only when the returned Single or Flowable is subscribed. consumeKey sets a
 * key's consumed flag to 1, and the count and list queries see only rows whose flag is still 0.
 */
package dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fennezo.gluetooth.sdk.database.AccessKeyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

@SuppressWarnings("unchecked")
public final class AccessKeyDaoImpl implements AccessKeyDao {
	private final RoomDatabase database;

	/**
	 * Uses INSERT OR IGNORE, so a row that breaks a uniqueness constraint on the table is skipped
	 * silently instead of failing the batch. A key that is already stored therefore keeps its
	 * existing consumed flag.
	 */
	private final EntityInsertionAdapter<AccessKeyEntity> insertionAdapter;

	private final EntityDeletionOrUpdateAdapter<AccessKeyEntity> deletionAdapter;

	private final EntityDeletionOrUpdateAdapter<AccessKeyEntity> updateAdapter;

	/**
	 * A reused compiled statement that marks keys consumed. Callers must acquire it, bind both
	 * arguments and release it, because its bindings persist between uses.
	 */
	private final SharedSQLiteStatement consumeQuery;

	private final SharedSQLiteStatement deleteQuery;

	public AccessKeyDaoImpl(RoomDatabase __db) {
		this.database = __db;
		this.insertionAdapter = new EntityInsertionAdapter<AccessKeyEntity>(__db) {
			@Override
			public String createQuery() {
				return "INSERT OR IGNORE INTO `access_keys` (`lock_id`,`key_index`,`lock_serial_number`,`key`,`consumed`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					AccessKeyEntity entity) {
				// bindString does not accept null, so a null lock id is bound as SQL NULL instead.
				// The same pattern covers every nullable text column below.
				if (entity.getLockId() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getLockId());
				}
				statement.bindLong(2, entity.getKeyIndex());
				if (entity.getLockSerialNumber() == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.getLockSerialNumber());
				}
				if (entity.getKey() == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.getKey());
				}
				// SQLite has no boolean type, so the flag is stored as 1 or 0. The read side turns
				// any non-zero value back into true.
				statement.bindLong(5, entity.isConsumed() ? 1L : 0L);
			}
		};
		this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AccessKeyEntity>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `access_keys` WHERE `lock_id` = ? AND `key_index` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					AccessKeyEntity entity) {
				if (entity.getLockId() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getLockId());
				}
				statement.bindLong(2, entity.getKeyIndex());
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<AccessKeyEntity>(__db) {
			@Override
			public String createQuery() {
				return "UPDATE OR ABORT `access_keys` SET `lock_id` = ?,`key_index` = ?,`lock_serial_number` = ?,`key` = ?,`consumed` = ? WHERE `lock_id` = ? AND `key_index` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					AccessKeyEntity entity) {
				if (entity.getLockId() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getLockId());
				}
				statement.bindLong(2, entity.getKeyIndex());
				if (entity.getLockSerialNumber() == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.getLockSerialNumber());
				}
				if (entity.getKey() == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.getKey());
				}
				statement.bindLong(5, entity.isConsumed() ? 1L : 0L);
				if (entity.getLockId() == null) {
					statement.bindNull(6);
				}
				else {
					statement.bindString(6, entity.getLockId());
				}
				statement.bindLong(7, entity.getKeyIndex());
			}
		};
		this.consumeQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Sets consumed to 1 on rows that match both the serial number and the key index;
				// rows already consumed stay at 1.
				final String __query = "UPDATE access_keys SET consumed = 1  WHERE lock_serial_number LIKE ? AND key_index LIKE ?";
				return __query;
			}
		};
		this.deleteQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String __query = "DELETE FROM access_keys WHERE lock_id LIKE ?";
				return __query;
			}
		};
	}

	public static List<Class<?>> requiredConverters() {
		return Collections.emptyList();
	}

	@Override
	public Completable insertKeys(final List<AccessKeyEntity> keys) {
		// Completable.fromCallable defers the insert until subscription, and each new subscription
		// runs the whole batch again.
		return Completable.fromCallable(new Callable<Void>() {
			@Override
			public Void call() {
				// The whole list goes into one transaction. If any row throws,
				// setTransactionSuccessful is skipped and endTransaction rolls back every row
				// inserted so far.
				database.beginTransaction();
				try {
					insertionAdapter.insert(keys);
					database.setTransactionSuccessful();
					return null;
				}
				finally {
					database.endTransaction();
				}
			}
		});
	}

	@Override
	public Single<Integer> countUnconsumed(final String serialNumber) {
		// count(*) without GROUP BY yields exactly one row, so a serial number with no unconsumed
		// keys produces 0 rather than an error.
		final String _sql = "SELECT count(*) FROM access_keys WHERE lock_serial_number LIKE ? AND consumed = 0";
		// Acquires a pooled query with one argument slot. The argument is bound now, when the
		// method is called, not at subscription.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null serial number is bound as NULL, and LIKE NULL is never true, so it matches no
		// rows. LIKE also ignores ASCII case and treats % and _ in the argument as wildcards.
		if (serialNumber == null) {
			_statement.bindNull(_argIndex);
		}
		else {
			_statement.bindString(_argIndex, serialNumber);
		}
		return RxRoom.createSingle(new Callable<Integer>() {
			@Override
			public Integer call() {
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					final Integer _result;
					if (_cursor.moveToFirst()) {
						final Integer _tmp;
						if (_cursor.isNull(0)) {
							_tmp = null;
						}
						else {
							_tmp = _cursor.getInt(0);
						}
						_result = _tmp;
					}
					else {
						_result = null;
					}
					// A missing value becomes EmptyResultSetException, so the Single signals an
					// error instead of emitting null.
					if (_result == null) {
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
					return _result;
				}
				finally {
					_cursor.close();
				}
			}

			// The pooled query cannot be released when the callable finishes, because a later
			// subscription may run it again. It goes back to Room's pool only once the callable is
			// garbage-collected.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	@Override
	public void deleteByLockId(final String lockId) {
		// Runs synchronously on the caller's thread. Room first checks that it is not being called
		// from a suspending-transaction context.
		database.assertNotSuspendingTransaction();
		// The shared statement keeps its bindings between uses, so the argument is bound fresh
		// after every acquire.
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
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
			// The statement is released after endTransaction, even when the delete throws, so the
			// next caller can reuse the compiled statement.
			deleteQuery.release(_stmt);
		}
	}

	@Override
	public Completable consumeKey(final String serialNumber, final int keyIndex) {
		// Acquiring and binding happen inside the callable. Nothing touches the database until
		// subscription, and each subscription binds its own arguments.
		return Completable.fromCallable(new Callable<Void>() {
			@Override
			public Void call() {
				final SupportSQLiteStatement _stmt = consumeQuery.acquire();
				int _argIndex = 1;
				if (serialNumber == null) {
					_stmt.bindNull(_argIndex);
				}
				else {
					_stmt.bindString(_argIndex, serialNumber);
				}
				_argIndex = 2;
				_stmt.bindLong(_argIndex, keyIndex);
				database.beginTransaction();
				try {
					// The changed-row count is ignored, so an unknown serial number or key index
					// completes normally without marking anything.
					_stmt.executeUpdateDelete();
					database.setTransactionSuccessful();
					return null;
				}
				finally {
					database.endTransaction();
					consumeQuery.release(_stmt);
				}
			}
		});
	}

	@Override
	public Flowable<Integer> observeCountUnconsumed(final String serialNumber) {
		final String _sql = "SELECT count(*) FROM access_keys WHERE lock_serial_number LIKE ? AND consumed = 0";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (serialNumber == null) {
			_statement.bindNull(_argIndex);
		}
		else {
			_statement.bindString(_argIndex, serialNumber);
		}
		// Room re-runs the callable whenever a write invalidates the access_keys table, so
		// inserting or consuming keys pushes a fresh count to subscribers. The false flag runs the
		// query outside a transaction.
		return RxRoom.createFlowable(database, false, new String[]{"access_keys"}, new Callable<Integer>() {
			@Override
			public Integer call() {
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					final Integer _result;
					if (_cursor.moveToFirst()) {
						final Integer _tmp;
						if (_cursor.isNull(0)) {
							_tmp = null;
						}
						else {
							_tmp = _cursor.getInt(0);
						}
						_result = _tmp;
					}
					else {
						_result = null;
					}
					return _result;
				}
				finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	@Override
	public Single<List<AccessKeyEntity>> getUnconsumedKeys(final String serialNumber) {
		// Returns only the lock's unconsumed keys, lowest key_index first. For stored indices 3, 1
		// and 2, the list comes back as 1, 2, 3.
		final String _sql = "SELECT * FROM access_keys WHERE lock_serial_number LIKE ? AND consumed = 0 ORDER BY key_index ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (serialNumber == null) {
			_statement.bindNull(_argIndex);
		}
		else {
			_statement.bindString(_argIndex, serialNumber);
		}
		return RxRoom.createSingle(new Callable<List<AccessKeyEntity>>() {
			@Override
			public List<AccessKeyEntity> call() {
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					// Columns are looked up by name because SELECT * fixes no positions in this
					// code. A missing column throws rather than reading the wrong field.
					final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_id");
					final int _cursorIndexOfKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "key_index");
					final int _cursorIndexOfLockSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_serial_number");
					final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
					final int _cursorIndexOfConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed");
					// Sized to the row count up front. No matching rows give an empty list, not an
					// error.
					final List<AccessKeyEntity> _result = new ArrayList<AccessKeyEntity>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final AccessKeyEntity _item;
						final String _tmpLockId;
						if (_cursor.isNull(_cursorIndexOfLockId)) {
							_tmpLockId = null;
						}
						else {
							_tmpLockId = _cursor.getString(_cursorIndexOfLockId);
						}
						final int _tmpKeyIndex;
						_tmpKeyIndex = _cursor.getInt(_cursorIndexOfKeyIndex);
						final String _tmpLockSerialNumber;
						if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
							_tmpLockSerialNumber = null;
						}
						else {
							_tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber);
						}
						final String _tmpKey;
						if (_cursor.isNull(_cursorIndexOfKey)) {
							_tmpKey = null;
						}
						else {
							_tmpKey = _cursor.getString(_cursorIndexOfKey);
						}
						final boolean _tmpConsumed;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfConsumed);
						_tmpConsumed = _tmp != 0;
						_item = new AccessKeyEntity(_tmpLockId,_tmpKeyIndex,_tmpLockSerialNumber,_tmpKey,_tmpConsumed);
						_result.add(_item);
					}
					return _result;
				}
				finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}
}
