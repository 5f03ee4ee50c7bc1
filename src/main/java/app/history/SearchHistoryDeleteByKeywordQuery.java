package app.history;

/**
 * Removes every search history row whose keyword equals the bound value.
 */
public final class SearchHistoryDeleteByKeywordQuery extends s2.u_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM search_history WHERE keyword = ?";
    }

    public SearchHistoryDeleteByKeywordQuery(s2.o_2 database) {
        super(database);
    }
}
