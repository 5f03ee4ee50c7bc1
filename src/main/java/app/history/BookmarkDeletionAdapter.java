/*
 * Supplies a reusable Room statement that deletes the bookmarks row matching a bound contentId,
 * with quoted table and column names.
 */
package app.history;

public final class BookmarkDeletionAdapter extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "DELETE FROM `bookmarks` WHERE `contentId` = ?";
    }

    public BookmarkDeletionAdapter(androidx.room.RoomDatabase database, int kind) {
        super(database);
    }
}
