package db.migrations

import androidx.room.migration.Migration

/** A schema step from one database version to the next. */
abstract class VersionMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion)
