package app.history;

import g4.WatchHistoryEntry;

/**
 * Writes a full watch history row; OR REPLACE overwrites any row with the same contentId.
 */
public final class WatchHistoryInsertionAdapter extends s2.g_2 {
    @Override
    public final java.lang.String b() {
        return "INSERT OR REPLACE INTO `watch_history` (`contentId`,`title`,`url`,`thumbnail`,`category`,`lastEpisodeNumber`,`lastEpisodeUrl`,`lastPosition`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Bind order must match the column list in b(): parameters 1 to 9 follow contentId through
     * timestamp; a null string field is bound as SQL NULL.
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
        // lastPosition and timestamp are primitive longs, so they are always bound and never NULL.
        supportSQLiteStatement.s(8, value.lastPosition);
        supportSQLiteStatement.s(9, value.timestamp);
    }

    public WatchHistoryInsertionAdapter(s2.o_2 database, int kind) {
        super(database, kind);
    }
}
