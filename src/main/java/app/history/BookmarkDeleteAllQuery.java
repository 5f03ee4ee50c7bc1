package app.history;

/**
 * Clears the whole bookmarks table with no condition.
 */
public final class BookmarkDeleteAllQuery extends s2.u_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM bookmarks";
    }

    public BookmarkDeleteAllQuery(s2.o_2 database) {
        super(database);
    }
}
