package db.migrations

import com.tonyodev.fetch2.EnqueueAction
import x0.SqlDatabase

class AddEnqueueActionMigration : VersionMigration(2, 3) {

    override fun migrate(database: SqlDatabase) {
        // Default comes from EnqueueAction when run; changing that value changes migrated rows.
        database.execSql("ALTER TABLE 'requests' "
                + "ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT ${EnqueueAction.REPLACE_EXISTING.value}")
    }
}
