package app.history;

/**
 * Clears the whole watch_history table with no condition.
 */
public final class WatchHistoryDeleteAllQuery extends s2.u_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM watch_history";
    }

    public WatchHistoryDeleteAllQuery(s2.o_2 database) {
        super(database);
    }
}
