/*
 * Adds a non-null integer column to requests, giving every existing row the value 0.
 */
package db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddIdentifierMigration : VersionMigration(3, 4) {

    override fun migrate(database: SqlDatabase) {
        database.execSQL("ALTER TABLE 'requests' "
                + "ADD COLUMN '_identifier' INTEGER NOT NULL DEFAULT 0")
    }

}
