/*
 * Holds the SQL that deletes the bookmarks row whose contentId equals the one bound parameter, as
 * a reusable Room statement.
 */
package app.history;

public final class BookmarkDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM bookmarks WHERE contentId = ?";
    }

    public BookmarkDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
