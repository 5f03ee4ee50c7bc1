package app.history;

import g4.WatchHistoryEntry;

/**
 * OR ABORT makes a constraint conflict fail the statement instead of replacing a row; the row is
 * matched by its own contentId.
 */
public final class WatchHistoryUpdateAdapter extends s2.g_2 {
    @Override
    public final java.lang.String b() {
        return "UPDATE OR ABORT `watch_history` SET `contentId` = ?,`title` = ?,`url` = ?,`thumbnail` = ?,`category` = ?,`lastEpisodeNumber` = ?,`lastEpisodeUrl` = ?,`lastPosition` = ?,`timestamp` = ? WHERE `contentId` = ?";
    }

    /**
     * Parameters 1 to 9 set the columns in the order of b(); parameter 10 is the WHERE key.
     */
    public final void d(w2.f_2 supportSQLiteStatement, Object obj) {
        WatchHistoryEntry value = (WatchHistoryEntry) obj;
        String contentId = value.contentId;
        if (contentId == null) {
            supportSQLiteStatement.H(1);
        } else {
            supportSQLiteStatement.q(1, contentId);
        }
        String title = value.title;
        if (title == null) {
            supportSQLiteStatement.H(2);
        } else {
            supportSQLiteStatement.q(2, title);
        }
        String url = value.url;
        if (url == null) {
            supportSQLiteStatement.H(3);
        } else {
            supportSQLiteStatement.q(3, url);
        }
        String thumbnail = value.thumbnail;
        if (thumbnail == null) {
            supportSQLiteStatement.H(4);
        } else {
            supportSQLiteStatement.q(4, thumbnail);
        }
        String category = value.category;
        if (category == null) {
            supportSQLiteStatement.H(5);
        } else {
            supportSQLiteStatement.q(5, category);
        }
        String lastEpisodeNumber = value.lastEpisodeNumber;
        if (lastEpisodeNumber == null) {
            supportSQLiteStatement.H(6);
        } else {
            supportSQLiteStatement.q(6, lastEpisodeNumber);
        }
        String lastEpisodeUrl = value.lastEpisodeUrl;
        if (lastEpisodeUrl == null) {
            supportSQLiteStatement.H(7);
        } else {
            supportSQLiteStatement.q(7, lastEpisodeUrl);
        }
        supportSQLiteStatement.s(8, value.lastPosition);
        supportSQLiteStatement.s(9, value.timestamp);
        // The WHERE key is the same contentId bound as parameter 1, so the key column is rewritten
        // to the value it already holds; a null contentId matches no row.
        String whereContentId = value.contentId;
        if (whereContentId == null) {
            supportSQLiteStatement.H(10);
        } else {
            supportSQLiteStatement.q(10, whereContentId);
        }
    }

    public WatchHistoryUpdateAdapter(s2.o_2 database, int kind) {
        super(database, kind);
    }
}
