package db.migrations

import x0.SqlDatabase

class AddTagMigration : VersionMigration(1, 2) {

    override fun migrate(database: SqlDatabase) {
        // Nullable with no value, so rows from version 1 hold NULL.
        database.execSql("ALTER TABLE 'requests' "
                + "ADD COLUMN '_tag' TEXT NULL DEFAULT NULL")
    }
}
