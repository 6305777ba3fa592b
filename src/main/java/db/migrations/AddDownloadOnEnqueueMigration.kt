/*
 * Adds a non-null integer column to requests, so existing rows get value 1.
 */
package db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddDownloadOnEnqueueMigration : VersionMigration(4, 5) {

    override fun migrate(database: SqlDatabase) {
        database.execSQL("ALTER TABLE 'requests' "
                + "ADD COLUMN '_download_on_enqueue' INTEGER NOT NULL DEFAULT 1")
    }

}
