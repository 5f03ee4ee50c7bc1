/*
 * Holds the SQL that clears every row of the search_history table, as a single reusable Room
 * statement.
 */
package app.history;

public final class SearchHistoryDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM search_history";
    }

    public SearchHistoryDeleteAllQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
