package com.example.tvmon.data.local;

import android.content.Context;

import app.history.BookmarkDao;
import app.history.BookmarkDeleteAllQuery;
import app.history.BookmarkDeleteByIdQuery;
import app.history.BookmarkDeletionAdapter;
import app.history.BookmarkInsertionAdapter;
import app.history.EmptyBookmarkDao;
import app.history.EmptySearchHistoryDao;
import history.SearchHistoryDao;
import app.history.SearchHistoryDeleteAllQuery;
import app.history.SearchHistoryDeleteByKeywordQuery;
import app.history.SearchHistoryInsertionAdapter;
import history.WatchHistoryDao;
import app.history.WatchHistoryDaoImpl;

import j6.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s2.e_2;
import s2.h_2;
import s2.r_2;

/**
 * Serves the watch_history, bookmarks and search_history tables and lazily creates one DAO object
 * per table.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so the lock-free null check in the getters sees a DAO only after it is fully built.
     */
    public volatile WatchHistoryDaoImpl watchHistoryDao;
    public volatile EmptyBookmarkDao bookmarkDao;
    public volatile EmptySearchHistoryDao searchHistoryDao;

    @Override
    public final h_2 b() {
        // These table names are the same three whose columns are validated in c().
        return new h_2(this, new HashMap<>(0), new HashMap<>(0), "watch_history", "bookmarks", "search_history");
    }

    @Override
    public final w2.c_2 c(e_2 config) {
        r_2 _openCallback = new r_2(config, new r_2.a_2() {
            // 각 테이블의 스키마가 엔티티 정의와 일치하는지 검증
            @Override
            public final r_2.b_2 a(x2.c_2 db) {
                // The map must hold exactly the columns found in the database; a column added to
                // or dropped from the entity has to change here too, or opening reports a
                // mismatch.
                HashMap hashMap = new HashMap<>(9);
                hashMap.put("contentId", new u2.b_2.a_2("contentId", "TEXT", true, 1, null, 1));
                hashMap.put("title", new u2.b_2.a_2("title", "TEXT", true, 0, null, 1));
                hashMap.put("url", new u2.b_2.a_2("url", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail", new u2.b_2.a_2("thumbnail", "TEXT", true, 0, null, 1));
                hashMap.put("category", new u2.b_2.a_2("category", "TEXT", true, 0, null, 1));
                hashMap.put("lastEpisodeNumber", new u2.b_2.a_2("lastEpisodeNumber", "TEXT", true, 0, null, 1));
                hashMap.put("lastEpisodeUrl", new u2.b_2.a_2("lastEpisodeUrl", "TEXT", true, 0, null, 1));
                hashMap.put("lastPosition", new u2.b_2.a_2("lastPosition", "INTEGER", true, 0, null, 1));
                hashMap.put("timestamp", new u2.b_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                u2.b_2 tableInfo = new u2.b_2("watch_history", hashMap, new HashSet(0), new HashSet(0));
                u2.b_2 tableInfoRead = u2.b_2.a(db, "watch_history");
                // Tables are checked in order and the first mismatch is returned with the expected
                // and found schemas, so later tables go unchecked.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new r_2.b_2("watch_history(com.example.tvmon.data.local.entity.WatchHistory).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead, false);
                }
                HashMap hashMap2 = new HashMap<>(6);
                hashMap2.put("contentId", new u2.b_2.a_2("contentId", "TEXT", true, 1, null, 1));
                hashMap2.put("title", new u2.b_2.a_2("title", "TEXT", true, 0, null, 1));
                hashMap2.put("url", new u2.b_2.a_2("url", "TEXT", true, 0, null, 1));
                hashMap2.put("thumbnail", new u2.b_2.a_2("thumbnail", "TEXT", true, 0, null, 1));
                hashMap2.put("category", new u2.b_2.a_2("category", "TEXT", true, 0, null, 1));
                hashMap2.put("timestamp", new u2.b_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                u2.b_2 tableInfo2 = new u2.b_2("bookmarks", hashMap2, new HashSet(0), new HashSet(0));
                u2.b_2 tableInfoRead2 = u2.b_2.a(db, "bookmarks");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new r_2.b_2("bookmarks(com.example.tvmon.data.local.entity.Bookmark).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2, false);
                }
                HashMap hashMap3 = new HashMap<>(3);
                hashMap3.put("id", new u2.b_2.a_2("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("keyword", new u2.b_2.a_2("keyword", "TEXT", true, 0, null, 1));
                hashMap3.put("timestamp", new u2.b_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                u2.b_2 tableInfo3 = new u2.b_2("search_history", hashMap3, new HashSet(0), new HashSet(0));
                u2.b_2 tableInfoRead3 = u2.b_2.a(db, "search_history");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new r_2.b_2("search_history(com.example.tvmon.data.local.entity.SearchHistory).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3, false);
                }
                // Reached only when all three tables match.
                return new r_2.b_2(null, true);
            }
        });
        Context context = config.a;
        j_2.e(context, "context");
        w2.c_2.b_2 openHelperConfiguration = new w2.c_2.b_2(context, config.b, _openCallback);
        return config.c.a(openHelperConfiguration);
    }

    @Override
    public final List d(LinkedHashMap autoMigrationSpecs) {
        // No auto-migrations are supplied.
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<Object>> f() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> g() {
        // All three DAO types are listed, each with an empty list.
        HashMap map = new HashMap<>();
        map.put(WatchHistoryDao.class, Collections.emptyList());
        map.put(BookmarkDao.class, Collections.emptyList());
        map.put(SearchHistoryDao.class, Collections.emptyList());
        return map;
    }

    /**
     * Despite its name this returns the bookmark DAO; contentDao returns the search-history DAO
     * and castDao the watch-history DAO.
     */
    @Override
    public final BookmarkDao categoryDao() {
        EmptyBookmarkDao emptyBookmarkDao;
        // The first read skips the lock; the second, under the lock, keeps two threads from each
        // storing a new DAO.
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            if (this.bookmarkDao == null) {
                final EmptyBookmarkDao emptyBookmarkDao2 = new EmptyBookmarkDao();
                new BookmarkInsertionAdapter(this, 1);
                new BookmarkDeletionAdapter(this, 0);
                new BookmarkDeleteByIdQuery(this);
                new BookmarkDeleteAllQuery(this);
                this.bookmarkDao = emptyBookmarkDao2;
            }
            // Read under the lock so a DAO stored by another thread is the one returned.
            emptyBookmarkDao = this.bookmarkDao;
        }
        return emptyBookmarkDao;
    }

    @Override
    public final SearchHistoryDao contentDao() {
        EmptySearchHistoryDao emptySearchHistoryDao;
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
    public final WatchHistoryDao castDao() {
        WatchHistoryDaoImpl watchHistoryDaoImpl;
        if (this.watchHistoryDao != null) {
            return this.watchHistoryDao;
        }
        synchronized (this) {
            if (this.watchHistoryDao == null) {
                // WatchHistoryDaoImpl is given this database, unlike the other two DAOs, which
                // take no arguments.
                this.watchHistoryDao = new WatchHistoryDaoImpl(this);
            }
            watchHistoryDaoImpl = this.watchHistoryDao;
        }
        return watchHistoryDaoImpl;
    }
}
