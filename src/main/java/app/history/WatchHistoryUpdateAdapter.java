/*
 * Owns the reusable UPDATE statement for one watch_history row, and the binder that fills its ten
 * parameters from a WatchHistoryEntry. WatchHistoryUpdateCallable acquires the statement, binds
 * it, runs executeUpdateDelete and releases it.
 */
package app.history;

import com.example.tvmon.data.local.entity.WatchHistoryEntry;

public final class WatchHistoryUpdateAdapter extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        // Under UPDATE OR ABORT, a constraint violation aborts this statement and undoes its
        // changes, while a contentId with no matching row changes nothing. contentId is set to its
        // own value, since SET and WHERE both read the same field.
        return "UPDATE OR ABORT `watch_history` SET `contentId` = ?,`title` = ?,`url` = ?,`thumbnail` = ?,`category` = ?,`lastEpisodeNumber` = ?,`lastEpisodeUrl` = ?,`lastPosition` = ?,`timestamp` = ? WHERE `contentId` = ?";
    }

    /**
     * Parameters 1 to 9 set the columns in the order of createQuery(); parameter 10 is the WHERE
     * key.
     */
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, WatchHistoryEntry value) {
        // Each nullable string takes its own branch so that SQL NULL is bound instead of calling
        // bindString with null.
        String contentId = value.contentId;
        if (contentId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, contentId);
        }
        String title = value.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, title);
        }
        String url = value.url;
        if (url == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, url);
        }
        String thumbnail = value.thumbnail;
        if (thumbnail == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, thumbnail);
        }
        String category = value.category;
        if (category == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, category);
        }
        String lastEpisodeNumber = value.lastEpisodeNumber;
        if (lastEpisodeNumber == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, lastEpisodeNumber);
        }
        String lastEpisodeUrl = value.lastEpisodeUrl;
        if (lastEpisodeUrl == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, lastEpisodeUrl);
        }
        // The numeric values go straight to parameters 8 and 9.
        supportSQLiteStatement.bindLong(8, value.lastPosition);
        supportSQLiteStatement.bindLong(9, value.timestamp);
        // Parameter 10 rereads contentId for the WHERE clause: with contentId "abc", both
        // parameter 1 and parameter 10 bind "abc", so only that row changes and its key stays the
        // same. A null contentId binds NULL here, which matches no row.
        String whereContentId = value.contentId;
        if (whereContentId == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, whereContentId);
        }
    }

    public WatchHistoryUpdateAdapter(androidx.room.RoomDatabase database, int kind) {
        // The database is handed to SharedSQLiteStatement, which compiles the SQL on it when the
        // statement is acquired.
        super(database);
    }
}
