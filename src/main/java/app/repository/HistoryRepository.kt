/*
 * Turns a content and the chosen episode into a WatchHistoryEntry and stores it through
 * WatchHistoryDao.save, which updates the content's existing row or inserts a new one.
 */
package app.repository

import app.history.BookmarkDao
import app.history.SearchHistoryDao
import app.history.WatchHistoryDao
import com.example.tvmon.data.model.Content
import com.example.tvmon.data.model.Episode
import com.example.tvmon.data.local.entity.WatchHistoryEntry

class HistoryRepository(
    private val watchHistoryDao: WatchHistoryDao,
    private val bookmarkDao: BookmarkDao,
    private val searchHistoryDao: SearchHistoryDao,
) {
    /** Records the episode as the content's last watched one, from its start. */
    suspend fun saveEpisodeProgress(content: Content, episode: Episode) {
        // This keeps one row per content: each call overwrites the last episode, resets
        // lastPosition to 0 and stamps the current wall-clock time in milliseconds.
        watchHistoryDao.save(
            WatchHistoryEntry(
                contentId = content.id,
                title = content.title,
                url = content.url,
                thumbnail = content.thumbnail,
                category = content.category,
                lastEpisodeNumber = episode.number,
                lastEpisodeUrl = episode.url,
                lastPosition = 0L,
                timestamp = System.currentTimeMillis(),
            )
        )
    }
}
