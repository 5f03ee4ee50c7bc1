/*
 * Supplies the reusable Room statement that writes one bookmark row from six bound values; INSERT
 * OR REPLACE overwrites a row whose unique key already exists.
 */
package app.history;

public final class BookmarkInsertionAdapter extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        return "INSERT OR REPLACE INTO `bookmarks` (`contentId`,`title`,`url`,`thumbnail`,`category`,`timestamp`) VALUES (?,?,?,?,?,?)";
    }

    public BookmarkInsertionAdapter(androidx.room.RoomDatabase database, int kind) {
        super(database);
    }
}
