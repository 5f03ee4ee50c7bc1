/*
 * Holds the SQL that deletes each search_history row whose keyword equals the bound string, as a
 * reusable Room statement.
 */
package app.history;

public final class SearchHistoryDeleteByKeywordQuery extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM search_history WHERE keyword = ?";
    }

    public SearchHistoryDeleteByKeywordQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
