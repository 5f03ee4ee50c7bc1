/*
 * Room data access for the watch_history table, built around one database and the statement
 * objects made on it. Writes go through upsert and update, which wrap WatchHistoryUpsertCallable
 * or WatchHistoryUpdateCallable and hand them to CoroutinesRoom.execute. Those callables read this
 * class's database and adapter fields to open a transaction, then bind and run the shared
 * statement. getByContentId borrows a pooled query, binds the id and maps at most one row to a
 * WatchHistoryEntry, either on the calling thread inside an open transaction or through Room's
 * coroutine executor. save runs the interface's default save as a WatchHistorySaveBlock inside
 * withTransaction.
 */
package app.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;

import com.example.tvmon.data.local.entity.WatchHistoryEntry;

public final class WatchHistoryDaoImpl implements app.history.WatchHistoryDao {
    /**
     * Shared with the callables and with the query below; every statement this class creates is
     * bound to this database.
     */
    public final RoomDatabase database;
    /**
     * Read directly by WatchHistoryUpsertCallable, which acquires, binds and releases this single
     * shared statement.
     */
    public final app.history.WatchHistoryInsertionAdapter watchHistoryInsertionAdapter;
    /**
     * Read directly by WatchHistoryUpdateCallable, using the same acquire, bind, release pattern.
     */
    public final app.history.WatchHistoryUpdateAdapter watchHistoryUpdateAdapter;

    /**
     * Each statement wrapper is built once per DAO against the same database, so repeated writes
     * reuse their SQL rather than rebuilding it on each call.
     */
    public WatchHistoryDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.watchHistoryInsertionAdapter = new WatchHistoryInsertionAdapter(__db, 1);
        new WatchHistoryDeletionAdapter(__db, 0);
        this.watchHistoryUpdateAdapter = new WatchHistoryUpdateAdapter(__db, 0);
        new WatchHistoryDeleteByIdQuery(__db);
        new WatchHistoryDeleteAllQuery(__db);
    }

    @Override
    public final java.lang.Object upsert(WatchHistoryEntry watchHistoryEntry, Continuation continuation) {
        app.history.WatchHistoryUpsertCallable watchHistoryUpsertCallable = new app.history.WatchHistoryUpsertCallable(this, watchHistoryEntry);
        return CoroutinesRoom.execute(this.database, true, watchHistoryUpsertCallable, continuation);
    }

    /**
     * Resolves to the entry for contentId, or to null when no row matches. The query object
     * holding the SQL and its one argument comes from RoomSQLiteQuery's shared pool and goes back
     * to it when the callable finishes.
     */
    @Override
    public final Object getByContentId(String contentId, Continuation<? super WatchHistoryEntry> continuation) {
        // Reuse a pooled query object if one is free, otherwise create a new one.
        TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery acquired;
        acquire: {
            // The pool is a static map shared by all threads, so the lookup and the removal must
            // happen under its lock.
            synchronized (queryPool) {
                // ceilingEntry(1) picks the smallest pooled query with room for at least one
                // argument; if the pool holds objects keyed 3 and 5, the one keyed 3 is taken.
                // Removing it before use keeps another thread from getting the same object.
                Map.Entry<Integer, RoomSQLiteQuery> pooled = queryPool.ceilingEntry(1);
                if (pooled != null) {
                    queryPool.remove(pooled.getKey());
                    acquired = pooled.getValue();
                    acquired.init("SELECT * FROM watch_history WHERE contentId = ?", 1);
                    // Leaves the labeled block so the fallback acquire below is skipped.
                    break acquire;
                }
            }
            // Reached only when no pooled query fits; acquire then returns a query object for this
            // SQL with one argument.
            acquired = RoomSQLiteQuery.acquire("SELECT * FROM watch_history WHERE contentId = ?", 1);
        }
        final RoomSQLiteQuery query = acquired;
        // A null id is bound as SQL NULL; since contentId = NULL is never true in SQL, that lookup
        // matches no row and resolves to null.
        if (contentId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, contentId);
        }
        // Handed to CoroutinesRoom.execute along with the callable.
        CancellationSignal cancellationSignal = new CancellationSignal();
        final RoomDatabase database = this.database;
        // Runs the query and owns its cleanup: it closes the cursor and releases the query however
        // it exits, so the query must not be touched after call() returns.
        var callable = new Callable<WatchHistoryEntry>() {
            @Override
            public final WatchHistoryEntry call() {
                WatchHistoryEntry watchHistoryEntry;
                String storedContentId;
                String title;
                String url;
                String thumbnail;
                String category;
                String lastEpisodeNumber;
                String lastEpisodeUrl;
                Cursor cursor = database.query(query, null);
                try {
                    // Column positions are resolved once, before any row is read; a missing column
                    // makes getColumnIndexOrThrow throw instead of reading from a wrong position.
                    int contentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int lastEpisodeNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastEpisodeNumber");
                    int lastEpisodeUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastEpisodeUrl");
                    int lastPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastPosition");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // Only the first row is mapped; an empty cursor yields null.
                    if (cursor.moveToFirst()) {
                        // Each text column is checked with isNull so that a stored NULL arrives as
                        // a null field.
                        if (cursor.isNull(contentIdIndex)) {
                            storedContentId = null;
                        } else {
                            storedContentId = cursor.getString(contentIdIndex);
                        }
                        if (cursor.isNull(titleIndex)) {
                            title = null;
                        } else {
                            title = cursor.getString(titleIndex);
                        }
                        if (cursor.isNull(urlIndex)) {
                            url = null;
                        } else {
                            url = cursor.getString(urlIndex);
                        }
                        if (cursor.isNull(thumbnailIndex)) {
                            thumbnail = null;
                        } else {
                            thumbnail = cursor.getString(thumbnailIndex);
                        }
                        if (cursor.isNull(categoryIndex)) {
                            category = null;
                        } else {
                            category = cursor.getString(categoryIndex);
                        }
                        if (cursor.isNull(lastEpisodeNumberIndex)) {
                            lastEpisodeNumber = null;
                        } else {
                            lastEpisodeNumber = cursor.getString(lastEpisodeNumberIndex);
                        }
                        if (cursor.isNull(lastEpisodeUrlIndex)) {
                            lastEpisodeUrl = null;
                        } else {
                            lastEpisodeUrl = cursor.getString(lastEpisodeUrlIndex);
                        }
                        // Arguments follow the entry constructor's order, with the two numeric
                        // columns read by getLong last.
                        watchHistoryEntry = new WatchHistoryEntry(storedContentId, title, url, thumbnail, category, lastEpisodeNumber, lastEpisodeUrl, cursor.getLong(lastPositionIndex), cursor.getLong(timestampIndex));
                    } else {
                        watchHistoryEntry = null;
                    }
                    return watchHistoryEntry;
                } finally {
                    // Runs the same way on a found row, on a null result and on an exception, so
                    // the cursor is always closed and the query always returns to the pool.
                    cursor.close();
                    query.release();
                }
            }
        };
        // isOpen is checked first so that the transaction test does not ask for a writable
        // database while the database is closed.
        boolean isOpen = database.isOpen();
        // When the current thread already holds a transaction, the query runs right here, so it
        // reads inside that transaction, including its uncommitted writes, instead of being sent
        // to another thread.
        if (isOpen && database.getOpenHelper().getWritableDatabase().inTransaction()) {
            return callable.call();
        }
        // Otherwise false marks a plain read, and Room runs the callable off the calling thread
        // and resumes the continuation with its result.
        return CoroutinesRoom.execute(database, false, cancellationSignal, callable, continuation);
    }

    /**
     * Runs the default save inside a database transaction, nested in the caller's transaction if
     * one exists.
     */
    @Override
    public final java.lang.Object save(WatchHistoryEntry watchHistoryEntry, Continuation<? super kotlin.Unit> continuation) {
        // withTransaction commits when the block completes and rolls back if it throws.
        return RoomDatabaseKt.withTransaction(this.database, new WatchHistorySaveBlock(this, watchHistoryEntry), continuation);
    }

    @Override
    public final java.lang.Object update(WatchHistoryEntry watchHistoryEntry, Continuation continuation) {
        app.history.WatchHistoryUpdateCallable watchHistoryUpdateCallable = new app.history.WatchHistoryUpdateCallable(this, watchHistoryEntry);
        return CoroutinesRoom.execute(this.database, true, watchHistoryUpdateCallable, continuation);
    }

}
