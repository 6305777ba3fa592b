/*
 * Adds two integer columns to requests; SQLite needs a non-null default for NOT NULL, so existing
 * rows read 0.
 */
package db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddAutoRetryMigration : VersionMigration(6, 7) {
    override fun migrate(database: SqlDatabase) {
        // The quoted '0' is stored as integer 0 under INTEGER affinity.
        database.execSQL("ALTER TABLE 'requests' "
            + "ADD COLUMN '_auto_retry_max_attempts' INTEGER NOT NULL DEFAULT '0'")

        database.execSQL("ALTER TABLE 'requests' "
            + "ADD COLUMN '_auto_retry_attempts' INTEGER NOT NULL DEFAULT '0'")
    }
}
