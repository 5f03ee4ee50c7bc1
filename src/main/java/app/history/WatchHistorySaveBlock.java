package app.history;

import g4.WatchHistoryEntry;

/**
 * Transaction body of {@link WatchHistoryDaoImpl#save}: runs the interface's default save logic.
 */
public final class WatchHistorySaveBlock implements i6.l_2 {
    public final app.history.WatchHistoryDaoImpl dao;
    public final g4.WatchHistoryEntry entry;

    public WatchHistorySaveBlock(app.history.WatchHistoryDaoImpl watchHistoryDaoImpl, g4.WatchHistoryEntry watchHistoryEntry) {
        this.dao = watchHistoryDaoImpl;
        this.entry = watchHistoryEntry;
    }

    @Override
    public final java.lang.Object m(java.lang.Object obj) {
        a6.d_2 continuation = (a6.d_2) obj;
        WatchHistoryEntry entry = this.entry;
        app.history.WatchHistoryDaoImpl dao = this.dao;
        // Forces a NullPointerException here if dao is null, before upsert is reached.
        dao.getClass();
        return WatchHistoryDao.DefaultImpls.upsert(dao, entry, continuation);
    }
}
