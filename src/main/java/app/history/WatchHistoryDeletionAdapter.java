package app.history;

/**
 * Statement source for removing a single watch history row by contentId.
 */
public final class WatchHistoryDeletionAdapter extends s2.g_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM `watch_history` WHERE `contentId` = ?";
    }

    public WatchHistoryDeletionAdapter(s2.o_2 database, int kind) {
        super(database, kind);
    }
}
