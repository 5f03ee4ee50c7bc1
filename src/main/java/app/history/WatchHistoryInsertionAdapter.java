/*
 * Owns the reusable statement that writes one whole watch_history row, and the binder that fills
 * its nine parameters from a WatchHistoryEntry. WatchHistoryUpsertCallable acquires the statement,
 * calls bind, runs executeInsert and then releases it.
 */
package app.history;

import com.example.tvmon.data.local.entity.WatchHistoryEntry;

public final class WatchHistoryInsertionAdapter extends androidx.room.SharedSQLiteStatement {
    @Override
    public final java.lang.String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key before
        // inserting, which is what lets upsert overwrite an existing entry.
        return "INSERT OR REPLACE INTO `watch_history` (`contentId`,`title`,`url`,`thumbnail`,`category`,`lastEpisodeNumber`,`lastEpisodeUrl`,`lastPosition`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Bind order must match the column list in createQuery(): parameters 1 to 9 follow contentId
     * through timestamp; a null string field is bound as SQL NULL.
     */
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, WatchHistoryEntry value) {
        // Each nullable string gets its own branch so that SQL NULL is bound instead of calling
        // bindString with null; a null title, for example, binds parameter 2 as NULL.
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
        // The two numeric values are bound directly with no null branch; an entry with
        // lastPosition 120000 binds 120000 to parameter 8.
        supportSQLiteStatement.bindLong(8, value.lastPosition);
        supportSQLiteStatement.bindLong(9, value.timestamp);
    }

    public WatchHistoryInsertionAdapter(androidx.room.RoomDatabase database, int kind) {
        // The database is passed up so that SharedSQLiteStatement compiles the SQL on it when the
        // statement is acquired.
        super(database);
    }
}
