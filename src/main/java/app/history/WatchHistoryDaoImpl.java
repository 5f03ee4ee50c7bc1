package app.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import r6.h1_2;
import r6.n0_2;
import r6.o0_2;

import s2.s_2;
import s2.v_2;
import s2.w;

import g4.WatchHistoryEntry;

/**
 * Watch history data access; only the insertion and update adapters are kept, the other statement
 * objects are built and discarded.
 */
public final class WatchHistoryDaoImpl implements app.history.WatchHistoryDao {
    public final s2.o_2 database;
    public final app.history.WatchHistoryInsertionAdapter watchHistoryInsertionAdapter;
    public final app.history.WatchHistoryUpdateAdapter watchHistoryUpdateAdapter;

    public WatchHistoryDaoImpl(s2.o_2 __db) {
        this.database = __db;
        // The kind argument is 1 here and 0 for the other adapters.
        this.watchHistoryInsertionAdapter = new WatchHistoryInsertionAdapter(__db, 1);
        new WatchHistoryDeletionAdapter(__db, 0);
        this.watchHistoryUpdateAdapter = new WatchHistoryUpdateAdapter(__db, 0);
        new WatchHistoryDeleteByIdQuery(__db);
        new WatchHistoryDeleteAllQuery(__db);
    }

    @Override
    public final java.lang.Object upsert(g4.WatchHistoryEntry watchHistoryEntry, app.history.WatchHistoryDaoContinuation continuation) {
        app.history.WatchHistoryUpsertCallable watchHistoryUpsertCallable = new app.history.WatchHistoryUpsertCallable(this, watchHistoryEntry);
        return a.a_2.S(this.database, watchHistoryUpsertCallable, continuation);
    }

    /**
     * Returns the entry with this contentId, or null if no row matches; only the first row is
     * read.
     */
    @Override
    public final Object getByContentId(String contentId, a6.d_2<? super g4.WatchHistoryEntry> continuation) {
        // Reuse a pooled query object if one is free, otherwise create a new one.
        TreeMap<Integer, s_2> queryPool = s_2.n;
        s_2 acquired;
        acquire: {
            synchronized (queryPool) {
                // Any pooled query with capacity for at least one argument fits this one-parameter
                // statement.
                Map.Entry<Integer, s_2> pooled = queryPool.ceilingEntry(1);
                if (pooled != null) {
                    // Removed under the lock so no other thread can take the same pooled object.
                    queryPool.remove(pooled.getKey());
                    acquired = pooled.getValue();
                    acquired.g = "SELECT * FROM watch_history WHERE contentId = ?";
                    acquired.m = 1;
                    break acquire;
                }
            }
            acquired = new s_2();
            acquired.g = "SELECT * FROM watch_history WHERE contentId = ?";
            acquired.m = 1;
        }
        final s_2 query = acquired;
        // A null contentId is bound as SQL NULL; since "= NULL" is never true in SQL, the result
        // is then null.
        if (contentId == null) {
            query.H(1);
        } else {
            query.q(1, contentId);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        final s2.o_2 database = this.database;
        var callable = new Callable<g4.WatchHistoryEntry>() {
            @Override
            public final g4.WatchHistoryEntry call() {
                WatchHistoryEntry watchHistoryEntry;
                String storedContentId;
                String title;
                String url;
                String thumbnail;
                String category;
                String lastEpisodeNumber;
                String lastEpisodeUrl;
                Cursor cursor = database.j(query, null);
                try {
                    int contentIdIndex = u2.a_2.a(cursor, "contentId");
                    int titleIndex = u2.a_2.a(cursor, "title");
                    int urlIndex = u2.a_2.a(cursor, "url");
                    int thumbnailIndex = u2.a_2.a(cursor, "thumbnail");
                    int categoryIndex = u2.a_2.a(cursor, "category");
                    int lastEpisodeNumberIndex = u2.a_2.a(cursor, "lastEpisodeNumber");
                    int lastEpisodeUrlIndex = u2.a_2.a(cursor, "lastEpisodeUrl");
                    // lastPosition and timestamp are read with getLong and not null-checked; a
                    // NULL value reads as 0.
                    int lastPositionIndex = u2.a_2.a(cursor, "lastPosition");
                    int timestampIndex = u2.a_2.a(cursor, "timestamp");
                    if (cursor.moveToFirst()) {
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
                        watchHistoryEntry = new WatchHistoryEntry(storedContentId, title, url, thumbnail, category, lastEpisodeNumber, lastEpisodeUrl, cursor.getLong(lastPositionIndex), cursor.getLong(timestampIndex));
                    } else {
                        watchHistoryEntry = null;
                    }
                    return watchHistoryEntry;
                } finally {
                    // Closes the cursor and hands the query object back even when reading throws.
                    cursor.close();
                    query.g();
                }
            }
        };
        boolean isOpen = database.i();
        // Already inside a transaction on this database: run synchronously on the current thread
        // so the same connection is used.
        if (isOpen && database.e().M().V()) {
            return callable.call();
        }
        // If the caller runs in a transaction, reuse its dispatcher so the query stays on that
        // transaction's thread.
        v_2 transactionElement = continuation.c().P(v_2.h);
        a6.e_2 dispatcher = transactionElement != null ? transactionElement.f : null;
        if (dispatcher == null) {
            // Lazily create and cache the dispatcher backed by the query executor.
            Map<String, Object> map = database.k;
            Object queryDispatcher = map.get("QueryDispatcher");
            if (queryDispatcher == null) {
                Executor executor = database.b;
                if (executor == null) {
                    j6.j_2.h("internalQueryExecutor");
                    // h is expected to throw, so this throw is never reached; it only keeps the
                    // compiler satisfied.
                    throw null;
                }
                queryDispatcher = new n0_2(executor);
                map.put("QueryDispatcher", queryDispatcher);
            }
            dispatcher = (r6.v_2) queryDispatcher;
        }
        // Suspends the caller until the background job resumes this continuation with the result
        // or an error.
        r6.h_2<Object> cancellableContinuation = new r6.h_2<>(1, a.a_2.d0(continuation));
        cancellableContinuation.q();
        h1_2 job = a.a_2.k0(o0_2.f, dispatcher, null, new s2.d_2(callable, cancellableContinuation, null), 2);
        // Cancelling the continuation cancels the job and signals the cancellation signal.
        cancellableContinuation.s(new s2.c_2(cancellationSignal, job));
        return cancellableContinuation.p();
    }

    /**
     * Runs the default upsert inside a database transaction, nested in the caller's transaction if
     * one exists.
     */
    @Override
    public final java.lang.Object save(g4.WatchHistoryEntry watchHistoryEntry, a6.d_2<? super w5.k_2> continuation) {
        final s2.q_2 transactionBlock = new s2.q_2(this.database, new WatchHistorySaveBlock(this, watchHistoryEntry), null);
        s2.o_2 roomDatabase = this.database;
        v_2 transactionElement = continuation.c().P(v_2.h);
        a6.e_2 transactionDispatcher = transactionElement != null ? transactionElement.f : null;
        // Already in a transaction: run the block on that transaction's dispatcher instead of
        // starting a new thread.
        if (transactionDispatcher != null) {
            return a.a_2.O0(transactionDispatcher, transactionBlock, continuation);
        }
        final a6.f_2 context = continuation.c();
        final r6.h_2 cancellableContinuation = new r6.h_2<>(1, a.a_2.d0(continuation));
        cancellableContinuation.q();
        try {
            // A new transaction runs on the transaction executor so all its statements share one
            // thread and connection.
            w transactionExecutor = roomDatabase.c;
            if (transactionExecutor != null) {
                transactionExecutor.execute(new s2.p_2(context, cancellableContinuation, roomDatabase, transactionBlock));
            } else {
                j6.j_2.h("internalTransactionExecutor");
                throw null;
            }
        } catch (RejectedExecutionException e) {
            // If the executor refuses the task, the caller resumes with this exception rather than
            // staying suspended forever.
            cancellableContinuation.j(new IllegalStateException("Unable to acquire a thread to perform the database transaction.", e));
        }
        return cancellableContinuation.p();
    }

    @Override
    public final java.lang.Object update(g4.WatchHistoryEntry watchHistoryEntry, app.history.WatchHistoryDaoContinuation continuation) {
        app.history.WatchHistoryUpdateCallable watchHistoryUpdateCallable = new app.history.WatchHistoryUpdateCallable(this, watchHistoryEntry);
        return a.a_2.S(this.database, watchHistoryUpdateCallable, continuation);
    }

}
