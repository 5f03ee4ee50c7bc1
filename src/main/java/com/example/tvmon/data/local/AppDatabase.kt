package com.example.tvmon.data.local

import androidx.room.RoomDatabase
import app.history.BookmarkDao
import app.history.SearchHistoryDao
import app.history.WatchHistoryDao

abstract class AppDatabase: RoomDatabase() {
    /**
     * Method names do not match the DAO types they return; callers must go by the return type.
     */
    abstract fun categoryDao(): BookmarkDao
    abstract fun contentDao(): SearchHistoryDao
    abstract fun castDao(): WatchHistoryDao
}
