/*
 * Runs one synchronous update of a watch history row, built by WatchHistoryDaoImpl.update and
 * executed by CoroutinesRoom. It borrows the DAO's database and shared update statement, binds the
 * entry and executes it inside a transaction that commits only when nothing threw.
 */
package app.history;

import java.util.concurrent.Callable;

import com.example.tvmon.data.local.entity.WatchHistoryEntry;

public final class WatchHistoryUpdateCallable implements Callable {
    public final app.history.WatchHistoryDaoImpl dao;
    public final WatchHistoryEntry entry;

    public WatchHistoryUpdateCallable(WatchHistoryDaoImpl watchHistoryDaoImpl, WatchHistoryEntry watchHistoryEntry) {
        this.dao = watchHistoryDaoImpl;
        this.entry = watchHistoryEntry;
    }

    @Override
    public final Object call() {
        app.history.WatchHistoryDaoImpl watchHistoryDaoImpl = this.dao;
        WatchHistoryUpdateAdapter watchHistoryUpdateAdapter = watchHistoryDaoImpl.watchHistoryUpdateAdapter;
        androidx.room.RoomDatabase roomDatabase = watchHistoryDaoImpl.database;
        // Both checks run before the transaction begins, so a call from the main thread or from
        // inside a suspending withTransaction fails with nothing to roll back.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        try {
            WatchHistoryEntry watchHistoryEntry = this.entry;
            // Reuse the shared statement if it is free, otherwise create a new one.
            androidx.sqlite.db.SupportSQLiteStatement statement = watchHistoryUpdateAdapter.acquire();
            try {
                // bind and execute sit inside the inner try so that the statement goes back to the
                // adapter even when either one throws.
                watchHistoryUpdateAdapter.bind(statement, watchHistoryEntry);
                statement.executeUpdateDelete();
            } finally {
                watchHistoryUpdateAdapter.release(statement);
            }
            // Reached only when the update did not throw; endTransaction then commits, and without
            // this call it rolls back.
            roomDatabase.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
