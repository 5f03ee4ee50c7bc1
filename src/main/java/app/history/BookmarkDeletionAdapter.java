package app.history;

/**
 * Statement source for removing a single bookmark matched by contentId.
 */
public final class BookmarkDeletionAdapter extends s2.g_2 {
    @Override
    public final java.lang.String b() {
        return "DELETE FROM `bookmarks` WHERE `contentId` = ?";
    }

    public BookmarkDeletionAdapter(s2.o_2 database, int kind) {
        super(database, kind);
    }
}
