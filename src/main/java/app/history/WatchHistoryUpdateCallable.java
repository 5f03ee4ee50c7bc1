package app.history;

import java.util.concurrent.Callable;

import g4.WatchHistoryEntry;

/**
 * Updates one watch history entry by contentId inside its own transaction; a missing row is not an
 * error.
 */
public final class WatchHistoryUpdateCallable implements Callable {
    public final app.history.WatchHistoryDaoImpl dao;
    public final g4.WatchHistoryEntry entry;

    public WatchHistoryUpdateCallable(WatchHistoryDaoImpl watchHistoryDaoImpl, WatchHistoryEntry watchHistoryEntry) {
        this.dao = watchHistoryDaoImpl;
        this.entry = watchHistoryEntry;
    }

    @Override
    public final Object call() {
        app.history.WatchHistoryDaoImpl watchHistoryDaoImpl = this.dao;
        WatchHistoryUpdateAdapter watchHistoryUpdateAdapter = watchHistoryDaoImpl.watchHistoryUpdateAdapter;
        s2.o_2 roomDatabase = watchHistoryDaoImpl.database;
        roomDatabase.a();
        roomDatabase.a();
        w2.b_2 writableDatabase = roomDatabase.e().M();
        roomDatabase.e.d(writableDatabase);
        if (writableDatabase.l()) {
            writableDatabase.A();
        } else {
            writableDatabase.f();
        }
        try {
            WatchHistoryEntry watchHistoryEntry = this.entry;
            watchHistoryUpdateAdapter.a.a();
            // Reuse the shared statement if it is free, otherwise create a new one.
            w2.f_2 statement;
            // Takes the shared update statement only if free; concurrent callers each get a
            // separately created one.
            if (watchHistoryUpdateAdapter.b.compareAndSet(false, true)) {
                statement = (w2.f_2) watchHistoryUpdateAdapter.c.getValue();
            } else {
                statement = watchHistoryUpdateAdapter.a();
            }
            try {
                watchHistoryUpdateAdapter.d(statement, watchHistoryEntry);
                // Executes as UPDATE; the affected-row count is not returned to the caller.
                statement.w();
            } finally {
                watchHistoryUpdateAdapter.c(statement);
            }
            // Only reached without an exception, so a failed update is rolled back when the
            // transaction ends.
            roomDatabase.e().M().u();
            return w5.k_2.a;
        } finally {
            roomDatabase.h();
        }
    }
}
