/*
 * Persists smart-lock device records in the smart_locks_list table through Room. Writes run
 * synchronously on the caller's thread inside a transaction. The lookup binds its serial number at
 * call time and queries when the returned Single is subscribed. Lock type and update time pass
 * through the two converter fields in both directions, so those columns hold the Integer and Long
 * forms the converters produce.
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

import fennezo.gluetooth.sdk.database.SmartLockDeviceEntity;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

import converters.DateConverter;
import converters.SmartLockTypeConverter;

@SuppressWarnings("unchecked")
public final class SmartLockDeviceDaoImpl implements SmartLockDeviceDao {
	private final RoomDatabase database;

	/**
	 * Maps the entity's lock type to the Integer stored in lock_type, and maps it back on read.
	 */
	private final SmartLockTypeConverter typeConverter = new SmartLockTypeConverter();

	/**
	 * Maps the updated-at Date to the Long stored in updated_at, and maps it back on read.
	 */
	private final DateConverter dateConverter = new DateConverter();

	/**
	 * Uses INSERT OR REPLACE, so a row that collides with a stored row on a uniqueness constraint
	 * replaces it. Inserting a known device therefore overwrites all six columns.
	 */
	private final EntityInsertionAdapter<SmartLockDeviceEntity> insertionAdapter;

	private final EntityInsertionAdapter<SmartLockDeviceEntity> insertIgnoreAdapter;

	private final EntityDeletionOrUpdateAdapter<SmartLockDeviceEntity> deletionAdapter;

	private final EntityDeletionOrUpdateAdapter<SmartLockDeviceEntity> updateAdapter;

	private final SharedSQLiteStatement deleteQuery;

	public SmartLockDeviceDaoImpl(RoomDatabase __db) {
		this.database = __db;
		this.insertionAdapter = new EntityInsertionAdapter<SmartLockDeviceEntity>(__db) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `smart_locks_list` (`id`,`serial_number`,`device_name`,`mac_address`,`lock_type`,`updated_at`) VALUES (?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					SmartLockDeviceEntity entity) {
				// bindString does not accept null, so each absent text field is bound as SQL NULL.
				if (entity.getId() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getId());
				}
				if (entity.getSerialNumber() == null) {
					statement.bindNull(2);
				}
				else {
					statement.bindString(2, entity.getSerialNumber());
				}
				if (entity.getDeviceName() == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.getDeviceName());
				}
				if (entity.getMacAddress() == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.getMacAddress());
				}
				// The converter runs before binding. When it yields null, the column is stored as
				// NULL rather than as a number.
				final Integer _tmp = typeConverter.fromType(entity.getLockType());
				if (_tmp == null) {
					statement.bindNull(5);
				}
				else {
					statement.bindLong(5, _tmp);
				}
				// The timestamp uses the same null handling: a null Long leaves updated_at NULL.
				final Long _tmp_1 = dateConverter.fromDate(entity.getUpdatedAt());
				if (_tmp_1 == null) {
					statement.bindNull(6);
				}
				else {
					statement.bindLong(6, _tmp_1);
				}
			}
		};
		this.insertIgnoreAdapter = new EntityInsertionAdapter<SmartLockDeviceEntity>(__db) {
			@Override
			public String createQuery() {
				return "INSERT OR IGNORE INTO `smart_locks_list` (`id`,`serial_number`,`device_name`,`mac_address`,`lock_type`,`updated_at`) VALUES (?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					SmartLockDeviceEntity entity) {
				if (entity.getId() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getId());
				}
				if (entity.getSerialNumber() == null) {
					statement.bindNull(2);
				}
				else {
					statement.bindString(2, entity.getSerialNumber());
				}
				if (entity.getDeviceName() == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.getDeviceName());
				}
				if (entity.getMacAddress() == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.getMacAddress());
				}
				final Integer _tmp = typeConverter.fromType(entity.getLockType());
				if (_tmp == null) {
					statement.bindNull(5);
				}
				else {
					statement.bindLong(5, _tmp);
				}
				final Long _tmp_1 = dateConverter.fromDate(entity.getUpdatedAt());
				if (_tmp_1 == null) {
					statement.bindNull(6);
				}
				else {
					statement.bindLong(6, _tmp_1);
				}
			}
		};
		this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SmartLockDeviceEntity>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `smart_locks_list` WHERE `serial_number` = ? AND `mac_address` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					SmartLockDeviceEntity entity) {
				if (entity.getSerialNumber() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getSerialNumber());
				}
				if (entity.getMacAddress() == null) {
					statement.bindNull(2);
				}
				else {
					statement.bindString(2, entity.getMacAddress());
				}
			}
		};
		// The update adapter used by updateSmartLock. It finds the row by the entity's own
		// serial_number and mac_address, so those two values cannot be changed through it.
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<SmartLockDeviceEntity>(__db) {
			@Override
			public String createQuery() {
				// Because of OR REPLACE, if the new values collide with another row on a
				// uniqueness constraint, SQLite deletes that other row before applying the update.
				return "UPDATE OR REPLACE `smart_locks_list` SET `id` = ?,`serial_number` = ?,`device_name` = ?,`mac_address` = ?,`lock_type` = ?,`updated_at` = ? WHERE `serial_number` = ? AND `mac_address` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement,
					SmartLockDeviceEntity entity) {
				if (entity.getId() == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.getId());
				}
				if (entity.getSerialNumber() == null) {
					statement.bindNull(2);
				}
				else {
					statement.bindString(2, entity.getSerialNumber());
				}
				if (entity.getDeviceName() == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.getDeviceName());
				}
				if (entity.getMacAddress() == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.getMacAddress());
				}
				final Integer _tmp = typeConverter.fromType(entity.getLockType());
				if (_tmp == null) {
					statement.bindNull(5);
				}
				else {
					statement.bindLong(5, _tmp);
				}
				final Long _tmp_1 = dateConverter.fromDate(entity.getUpdatedAt());
				if (_tmp_1 == null) {
					statement.bindNull(6);
				}
				else {
					statement.bindLong(6, _tmp_1);
				}
				// Positions 7 and 8 repeat the serial number and MAC address for the WHERE clause.
				// A null in either matches no row, since = NULL is never true.
				if (entity.getSerialNumber() == null) {
					statement.bindNull(7);
				}
				else {
					statement.bindString(7, entity.getSerialNumber());
				}
				if (entity.getMacAddress() == null) {
					statement.bindNull(8);
				}
				else {
					statement.bindString(8, entity.getMacAddress());
				}
			}
		};
		this.deleteQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String __query = "DELETE FROM smart_locks_list WHERE serial_number LIKE ?";
				return __query;
			}
		};
	}

	public static List<Class<?>> requiredConverters() {
		return Collections.emptyList();
	}

	@Override
	public void insertSmartLock(SmartLockDeviceEntity smartLockDevice) {
		// Runs on the caller's thread, after Room's check that it is not called from a
		// suspending-transaction context.
		database.assertNotSuspendingTransaction();
		// Wrapped in a transaction so that endTransaction rolls back a failed insert.
		database.beginTransaction();
		try {
			insertionAdapter.insert(smartLockDevice);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public Single<SmartLockDeviceEntity> getSmartLock(final String serialNumber) {
		// LIKE ignores ASCII case and treats % and _ as wildcards, so more than one row can match.
		// Only the first row the cursor returns is used.
		final String _sql = "SELECT * FROM smart_locks_list WHERE serial_number LIKE ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null serial number binds NULL, which LIKE never matches, so the Single fails with
		// EmptyResultSetException.
		if (serialNumber == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, serialNumber);
		}

		return RxRoom.createSingle(new Callable<SmartLockDeviceEntity>() {
			@Override
			public SmartLockDeviceEntity call() {
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					// Every column index is looked up by name. A missing column throws instead of
					// misreading fields.
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
					final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
					final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
					final int _cursorIndexOfLockType = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_type");
					final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
					SmartLockDeviceEntity _result = null;
					if (_cursor.moveToFirst()) {
						final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
						final String _tmpSerialNumber = _cursor.isNull(_cursorIndexOfSerialNumber) ? null : _cursor.getString(_cursorIndexOfSerialNumber);
						final String _tmpDeviceName = _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName);
						final String _tmpMacAddress = _cursor.isNull(_cursorIndexOfMacAddress) ? null : _cursor.getString(_cursorIndexOfMacAddress);
						// Integer.valueOf keeps a NULL column distinct from 0 before the converter
						// sees it. The timestamp below is boxed the same way.
						final Integer _tmpLockTypeValue = _cursor.isNull(_cursorIndexOfLockType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfLockType));
						final SmartLockDeviceEntity.Type _tmpLockType = typeConverter.toType(_tmpLockTypeValue);
						final Long _tmpUpdatedAtValue = _cursor.isNull(_cursorIndexOfUpdatedAt) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt));
						final Date _tmpUpdatedAt = dateConverter.toDate(_tmpUpdatedAtValue);
						_result = new SmartLockDeviceEntity(_tmpId, _tmpSerialNumber, _tmpDeviceName, _tmpMacAddress, _tmpLockType, _tmpUpdatedAt);
					}
					// An empty result becomes EmptyResultSetException, so subscribers get an error
					// instead of a null device.
					if (_result == null) {
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
					return _result;
				} finally {
					// Closed in finally so the cursor is freed even when a converter or the
					// constructor throws.
					_cursor.close();
				}
			}

			// The pooled query goes back to Room only when the callable is garbage-collected,
			// because each subscription re-runs it.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	@Override
	public void updateSmartLock(final SmartLockDeviceEntity smartLock) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();

		try {
			// handle runs the update for this one entity and does not check the changed-row count.
			// An entity that matches no stored row completes without error and changes nothing.
			updateAdapter.handle(smartLock);
			database.setTransactionSuccessful();
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran, so an exception from
			// handle rolls the update back.
			this.database.endTransaction();
		}
	}
}
