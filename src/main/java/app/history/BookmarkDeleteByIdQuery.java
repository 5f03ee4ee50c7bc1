package app.history;

/**
 * Deletes one bookmark by contentId; nothing happens if no row matches.
 */
public final class BookmarkDeleteByIdQuery extends s2.u_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM bookmarks WHERE contentId = ?";
    }

    public BookmarkDeleteByIdQuery(s2.o_2 database) {
        super(database);
    }
}
