package app.history;

import java.util.concurrent.Callable;

import g4.WatchHistoryEntry;

/**
 * Inserts or replaces one watch history entry inside its own transaction.
 */
public final class WatchHistoryUpsertCallable implements Callable {
    public final app.history.WatchHistoryDaoImpl dao;
    public final g4.WatchHistoryEntry entry;

    public WatchHistoryUpsertCallable(WatchHistoryDaoImpl watchHistoryDaoImpl, WatchHistoryEntry watchHistoryEntry) {
        this.dao = watchHistoryDaoImpl;
        this.entry = watchHistoryEntry;
    }

    @Override
    public final Object call() {
        app.history.WatchHistoryDaoImpl watchHistoryDaoImpl = this.dao;
        WatchHistoryInsertionAdapter watchHistoryInsertionAdapter = watchHistoryDaoImpl.watchHistoryInsertionAdapter;
        s2.o_2 roomDatabase = watchHistoryDaoImpl.database;
        roomDatabase.a();
        roomDatabase.a();
        // An existing transaction is joined; otherwise a new one is begun before the write.
        w2.b_2 writableDatabase = roomDatabase.e().M();
        roomDatabase.e.d(writableDatabase);
        if (writableDatabase.l()) {
            writableDatabase.A();
        } else {
            writableDatabase.f();
        }
        try {
            WatchHistoryEntry watchHistoryEntry = this.entry;
            watchHistoryInsertionAdapter.a.a();
            // Reuse the shared statement if it is free, otherwise create a new one.
            w2.f_2 statement;
            // Takes the adapter's shared statement only when no one else holds it; a busy
            // statement makes a fresh one be created.
            if (watchHistoryInsertionAdapter.b.compareAndSet(false, true)) {
                statement = (w2.f_2) watchHistoryInsertionAdapter.c.getValue();
            } else {
                statement = watchHistoryInsertionAdapter.a();
            }
            try {
                watchHistoryInsertionAdapter.d(statement, watchHistoryEntry);
                statement.R();
            } finally {
                // Releases the statement even if binding or execution throws, so later calls can
                // reuse it.
                watchHistoryInsertionAdapter.c(statement);
            }
            // Marks the transaction successful; skipped on an exception, so the finally block then
            // rolls the write back.
            roomDatabase.e().M().u();
            return w5.k_2.a;
        } finally {
            roomDatabase.h();
        }
    }
}
