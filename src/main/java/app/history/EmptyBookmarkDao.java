/*
 * Declares a BookmarkDao implementation that adds no members of its own.
 */
package app.history;

public final class EmptyBookmarkDao implements app.history.BookmarkDao {
}
