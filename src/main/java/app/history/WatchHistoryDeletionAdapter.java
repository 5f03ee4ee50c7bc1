/*
 * Supplies a reusable Room statement that deletes the watch_history row matching a bound
 * contentId, with quoted table and column names.
 */
package app.history;

public final class WatchHistoryDeletionAdapter extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM `watch_history` WHERE `contentId` = ?";
    }

    public WatchHistoryDeletionAdapter(androidx.room.RoomDatabase database, int kind) {
        super(database);
    }
}
