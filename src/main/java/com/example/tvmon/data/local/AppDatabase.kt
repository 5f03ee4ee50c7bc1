/*
 * Abstract Room database that hands out the bookmark, search history and watch history DAOs
 * through its three accessors.
 */
package com.example.tvmon.data.local

import androidx.room.RoomDatabase
import app.history.BookmarkDao
import app.history.SearchHistoryDao
import app.history.WatchHistoryDao

abstract class AppDatabase: RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun watchHistoryDao(): WatchHistoryDao
}
