package app.history;

/**
 * Clears the whole search_history table with no condition.
 */
public final class SearchHistoryDeleteAllQuery extends s2.u_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM search_history";
    }

    public SearchHistoryDeleteAllQuery(s2.o_2 database) {
        super(database);
    }
}
