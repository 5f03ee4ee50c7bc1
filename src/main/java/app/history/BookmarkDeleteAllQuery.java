/*
 * Holds the SQL that removes every row from the bookmarks table, for reuse as a single Room shared
 * statement.
 */
package app.history;

public final class BookmarkDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM bookmarks";
    }

    public BookmarkDeleteAllQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
