/*
 * Declares a SearchHistoryDao implementation that adds no members of its own.
 */
package app.history;

public final class EmptySearchHistoryDao implements app.history.SearchHistoryDao {
}
