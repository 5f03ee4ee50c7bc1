/*
 * Declares an interface with no members, which HistoryRepository takes as a constructor argument.
 */
package app.history

interface SearchHistoryDao
