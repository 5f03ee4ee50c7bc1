package app.history;

/**
 * Deletes one watch history row by contentId; nothing happens if no row matches.
 */
public final class WatchHistoryDeleteByIdQuery extends s2.u_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM watch_history WHERE contentId = ?";
    }

    public WatchHistoryDeleteByIdQuery(s2.o_2 database) {
        super(database);
    }
}
