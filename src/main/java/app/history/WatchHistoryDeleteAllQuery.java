/*
 * Holds the SQL that clears every row of the watch_history table, as a single reusable Room
 * statement.
 */
package app.history;

public final class WatchHistoryDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM watch_history";
    }

    public WatchHistoryDeleteAllQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
