/*
 * Runs one synchronous insert-or-replace of a watch history row for WatchHistoryDaoImpl.upsert, on
 * whichever thread CoroutinesRoom chooses. It takes the DAO's database and shared insertion
 * statement, binds the entry and executes it inside a transaction that commits only on success.
 */
package app.history;

import java.util.concurrent.Callable;

import com.example.tvmon.data.local.entity.WatchHistoryEntry;

public final class WatchHistoryUpsertCallable implements Callable {
    public final app.history.WatchHistoryDaoImpl dao;
    public final WatchHistoryEntry entry;

    public WatchHistoryUpsertCallable(WatchHistoryDaoImpl watchHistoryDaoImpl, WatchHistoryEntry watchHistoryEntry) {
        this.dao = watchHistoryDaoImpl;
        this.entry = watchHistoryEntry;
    }

    @Override
    public final Object call() {
        app.history.WatchHistoryDaoImpl watchHistoryDaoImpl = this.dao;
        WatchHistoryInsertionAdapter watchHistoryInsertionAdapter = watchHistoryDaoImpl.watchHistoryInsertionAdapter;
        androidx.room.RoomDatabase roomDatabase = watchHistoryDaoImpl.database;
        // The main-thread and suspending-transaction checks fail before beginTransaction, so they
        // never leave a transaction open.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        try {
            WatchHistoryEntry watchHistoryEntry = this.entry;
            // Reuse the shared statement if it is free, otherwise create a new one.
            androidx.sqlite.db.SupportSQLiteStatement statement = watchHistoryInsertionAdapter.acquire();
            try {
                watchHistoryInsertionAdapter.bind(statement, watchHistoryEntry);
                // With INSERT OR REPLACE, an existing row with the same unique key is replaced
                // rather than raising a conflict error.
                statement.executeInsert();
            } finally {
                // Released in finally so that the shared statement is free for the next caller
                // even if binding or the insert fails.
                watchHistoryInsertionAdapter.release(statement);
            }
            // Success is marked only after the insert; if anything above throws, endTransaction
            // rolls back instead of committing.
            roomDatabase.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
