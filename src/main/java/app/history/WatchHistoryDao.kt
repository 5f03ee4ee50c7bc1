package app.history

import com.example.tvmon.data.local.entity.WatchHistoryEntry

interface WatchHistoryDao {
    /** Inserts the entry, replacing any row with the same contentId. */
    suspend fun upsert(entry: WatchHistoryEntry)

    suspend fun update(entry: WatchHistoryEntry)

    suspend fun getByContentId(contentId: String): WatchHistoryEntry?

    /** Updates the stored row of this content, or inserts one when there is none. */
    suspend fun save(entry: WatchHistoryEntry) {
        if (getByContentId(entry.contentId) != null) {
            update(entry)
        } else {
            // No row was found, so insert; upsert also replaces one added since the check.
            upsert(entry)
        }
    }
}
