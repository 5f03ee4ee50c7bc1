package app.history;

/**
 * nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id instead of replacing row 0.
 */
public final class SearchHistoryInsertionAdapter extends s2.g_2 {
    @Override
    public final java.lang.String b() {
        return "INSERT OR REPLACE INTO `search_history` (`id`,`keyword`,`timestamp`) VALUES (nullif(?, 0),?,?)";
    }

    public SearchHistoryInsertionAdapter(s2.o_2 database, int kind) {
        super(database, kind);
    }
}
