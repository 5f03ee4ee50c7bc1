/*
 * Supplies the reusable Room statement that writes one search history row; nullif turns a bound id
 * of 0 into NULL, so a zero id is inserted as NULL rather than 0.
 */
package app.history;

public final class SearchHistoryInsertionAdapter extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "INSERT OR REPLACE INTO `search_history` (`id`,`keyword`,`timestamp`) VALUES (nullif(?, 0),?,?)";
    }

    public SearchHistoryInsertionAdapter(androidx.room.RoomDatabase database, int kind) {
        super(database);
    }
}
