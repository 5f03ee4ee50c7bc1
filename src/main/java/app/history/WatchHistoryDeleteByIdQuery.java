/*
 * Holds the SQL that deletes the watch_history row whose contentId equals the bound parameter, as
 * a reusable Room statement.
 */
package app.history;

public final class WatchHistoryDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM watch_history WHERE contentId = ?";
    }

    public WatchHistoryDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
