package app.history;

/**
 * Statement source for bookmark rows; OR REPLACE means a row with an existing contentId key is
 * overwritten rather than rejected.
 */
public final class BookmarkInsertionAdapter extends s2.g_2 {
    @Override
    public final java.lang.String b() {
        return "INSERT OR REPLACE INTO `bookmarks` (`contentId`,`title`,`url`,`thumbnail`,`category`,`timestamp`) VALUES (?,?,?,?,?,?)";
    }

    public BookmarkInsertionAdapter(s2.o_2 database, int kind) {
        super(database, kind);
    }
}
