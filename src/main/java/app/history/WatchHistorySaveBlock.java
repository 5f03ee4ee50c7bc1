/*
 * Carries the DAO and the entry from WatchHistoryDaoImpl.save into the suspending block that
 * withTransaction runs, so the default save executes with the transaction already open.
 */
package app.history;

import com.example.tvmon.data.local.entity.WatchHistoryEntry;

/**
 * Transaction body of {@link WatchHistoryDaoImpl#save}: runs the interface's default save logic.
 */
public final class WatchHistorySaveBlock implements kotlin.jvm.functions.Function1 {
    /**
     * The DAO that the default save runs against.
     */
    public final app.history.WatchHistoryDaoImpl dao;
    public final WatchHistoryEntry entry;

    public WatchHistorySaveBlock(app.history.WatchHistoryDaoImpl watchHistoryDaoImpl, WatchHistoryEntry watchHistoryEntry) {
        this.dao = watchHistoryDaoImpl;
        this.entry = watchHistoryEntry;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        return WatchHistoryDao.DefaultImpls.save(this.dao, this.entry, continuation);
    }
}
