/*
 * Adds a nullable text column to requests, so existing rows hold NULL there.
 */
package db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddTagMigration : VersionMigration(1, 2) {

    override fun migrate(database: SqlDatabase) {
        database.execSQL("ALTER TABLE 'requests' "
                + "ADD COLUMN '_tag' TEXT NULL DEFAULT NULL")
    }
}
