/*
 * Adds a non-null text column to requests, filling existing rows with the text {}.
 */
package db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddExtrasColumnMigration : VersionMigration(5, 6) {

    override fun migrate(database: SqlDatabase) {
        database.execSQL("ALTER TABLE 'requests' "
                + "ADD COLUMN '_extras' TEXT NOT NULL DEFAULT '{}'")
    }

}
