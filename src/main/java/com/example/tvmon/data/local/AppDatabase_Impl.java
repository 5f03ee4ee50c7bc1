/*
 * Room database implementation for three tables, watch_history, bookmarks and search_history, at
 * schema version 1. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * validates those tables and, on open, keeps the connection and starts invalidation tracking. The
 * DatabaseConfiguration's factory then builds the SQLite open helper that drives those callbacks.
 * The three DAO getters create their DAO lazily with double-checked locking on this instance and
 * cache it in a volatile field. clearAllTables empties all three tables inside one transaction.
 */
package com.example.tvmon.data.local;

import android.content.Context;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.history.BookmarkDao;
import app.history.BookmarkDeleteAllQuery;
import app.history.BookmarkDeleteByIdQuery;
import app.history.BookmarkDeletionAdapter;
import app.history.BookmarkInsertionAdapter;
import app.history.EmptyBookmarkDao;
import app.history.EmptySearchHistoryDao;
import app.history.SearchHistoryDao;
import app.history.SearchHistoryDeleteAllQuery;
import app.history.SearchHistoryDeleteByKeywordQuery;
import app.history.SearchHistoryInsertionAdapter;
import app.history.WatchHistoryDao;
import app.history.WatchHistoryDaoImpl;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAOs stay null until their getter first runs. They are volatile so the unlocked first
     * check in each getter sees an instance fully published under the lock.
     */
    public volatile WatchHistoryDaoImpl watchHistoryDao;
    public volatile EmptyBookmarkDao bookmarkDao;
    public volatile EmptySearchHistoryDao searchHistoryDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // These table names are the same three whose columns are validated in onValidateSchema.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "watch_history", "bookmarks", "search_history");
    }

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 given to the delegate is the schema version. The two strings passed after the
        // delegate are the identity and legacy hashes that RoomOpenHelper compares with the hash
        // stored in the database file to detect a schema change.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // contentId is the primary key, so each content has at most one watch_history row;
                // lastPosition and timestamp are stored as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch_history` (`contentId` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `category` TEXT NOT NULL, `lastEpisodeNumber` TEXT NOT NULL, `lastEpisodeUrl` TEXT NOT NULL, `lastPosition` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`contentId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`contentId` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `category` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`contentId`))");
                // search_history has its own AUTOINCREMENT id and no constraint on keyword, so the
                // same keyword may be stored in more than one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS keeps the drop from failing when a table is missing.
                db.execSQL("DROP TABLE IF EXISTS `watch_history`");
                db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
                db.execSQL("DROP TABLE IF EXISTS `search_history`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened connection before handing it to the invalidation tracker,
                // which watches the three tables named in createInvalidationTracker.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            // 각 테이블의 스키마가 엔티티 정의와 일치하는지 검증
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // This is the expected watch_history layout. Each Column gives the name, SQL type,
                // not-null flag and primary-key position, where 1 marks contentId as the key
                // column and 0 marks the others; the map capacity matches the nine columns.
                HashMap hashMap = new HashMap<>(9);
                hashMap.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap.put("lastEpisodeNumber", new TableInfo.Column("lastEpisodeNumber", "TEXT", true, 0, null, 1));
                hashMap.put("lastEpisodeUrl", new TableInfo.Column("lastEpisodeUrl", "TEXT", true, 0, null, 1));
                hashMap.put("lastPosition", new TableInfo.Column("lastPosition", "INTEGER", true, 0, null, 1));
                hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("watch_history", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(db, "watch_history");
                // The first table that differs ends validation with a failure whose message holds
                // both the expected and the found layout, and later tables are not checked.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch_history(com.example.tvmon.data.local.entity.WatchHistory).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // Same check for bookmarks, which has the watch_history columns minus
                // lastEpisodeNumber, lastEpisodeUrl and lastPosition.
                HashMap hashMap2 = new HashMap<>(6);
                hashMap2.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, 1));
                hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap2.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                hashMap2.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                hashMap2.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("bookmarks", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(db, "bookmarks");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.example.tvmon.data.local.entity.Bookmark).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap hashMap3 = new HashMap<>(3);
                // id is the only primary-key column here; keyword and timestamp follow with
                // position 0.
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, 1));
                hashMap3.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("search_history", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(db, "search_history");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_history(com.example.tvmon.data.local.entity.SearchHistory).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b7f3c2d41e9a5c08f6d2e1a47b3c9d50", "8e1f0a6c3b5d7e9f2a4c6b8d0e1f3a5c");
        Context context = config.context;
        // Throws before any helper is built if the configuration carries no context.
        Intrinsics.checkNotNullParameter(context, "context");
        // The built configuration carries the database name and the delegate-backed callback, so
        // the returned helper runs the delegate's callbacks when the database is opened.
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration openHelperConfiguration = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(openHelperConfiguration);
    }

    @Override
    public void clearAllTables() {
        // The writable connection is fetched before the transaction begins. If any DELETE throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back, so
        // either all three tables are emptied or none are.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `watch_history`");
            db.execSQL("DELETE FROM `bookmarks`");
            db.execSQL("DELETE FROM `search_history`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Likewise, no auto-migration spec classes are required.
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface maps to an empty list, meaning none of them requires a type
        // converter.
        HashMap map = new HashMap<>();
        map.put(WatchHistoryDao.class, Collections.emptyList());
        map.put(BookmarkDao.class, Collections.emptyList());
        map.put(SearchHistoryDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final BookmarkDao bookmarkDao() {
        EmptyBookmarkDao emptyBookmarkDao;
        // Fast path that skips locking once the DAO exists.
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have set the field between
            // the first check and entering synchronized.
            if (this.bookmarkDao == null) {
                final EmptyBookmarkDao emptyBookmarkDao2 = new EmptyBookmarkDao();
                new BookmarkInsertionAdapter(this, 1);
                new BookmarkDeletionAdapter(this, 0);
                new BookmarkDeleteByIdQuery(this);
                new BookmarkDeleteAllQuery(this);
                this.bookmarkDao = emptyBookmarkDao2;
            }
            // Read under the lock so every caller gets the instance stored by whichever thread
            // created it.
            emptyBookmarkDao = this.bookmarkDao;
        }
        return emptyBookmarkDao;
    }

    @Override
    public final SearchHistoryDao searchHistoryDao() {
        EmptySearchHistoryDao emptySearchHistoryDao;
        // Same double-checked pattern as bookmarkDao, guarded by the same monitor on this.
        if (searchHistoryDao != null) {
            return searchHistoryDao;
        }
        synchronized (this) {
            if (searchHistoryDao == null) {
                final EmptySearchHistoryDao emptySearchHistoryDao2 = new EmptySearchHistoryDao();
                new SearchHistoryInsertionAdapter(this, 1);
                new SearchHistoryDeleteByKeywordQuery(this);
                new SearchHistoryDeleteAllQuery(this);
                searchHistoryDao = emptySearchHistoryDao2;
            }
            emptySearchHistoryDao = searchHistoryDao;
        }
        return emptySearchHistoryDao;
    }

    @Override
    public final WatchHistoryDao watchHistoryDao() {
        WatchHistoryDaoImpl watchHistoryDaoImpl;
        if (this.watchHistoryDao != null) {
            return this.watchHistoryDao;
        }
        synchronized (this) {
            if (this.watchHistoryDao == null) {
                // The DAO receives this database, and at most one is created per AppDatabase_Impl
                // instance.
                this.watchHistoryDao = new WatchHistoryDaoImpl(this);
            }
            watchHistoryDaoImpl = this.watchHistoryDao;
        }
        return watchHistoryDaoImpl;
    }
}
