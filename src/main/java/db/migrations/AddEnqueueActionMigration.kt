/*
 * Adds a non-null integer column to requests whose default is interpolated from
 * EnqueueAction.REPLACE_EXISTING.value, so existing rows get that action.
 */
package db.migrations

import com.tonyodev.fetch2.EnqueueAction
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddEnqueueActionMigration : VersionMigration(2, 3) {

    override fun migrate(database: SqlDatabase) {
        database.execSQL("ALTER TABLE 'requests' "
                + "ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT ${EnqueueAction.REPLACE_EXISTING.value}")
    }
}
