package com.example.tvmon.data.local.entity

/** One watch_history row: the content and the last episode watched. */
data class WatchHistoryEntry(
    @JvmField val contentId: String,
    @JvmField val title: String,
    @JvmField val url: String,
    @JvmField val thumbnail: String,
    @JvmField val category: String,
    @JvmField val lastEpisodeNumber: String,
    @JvmField val lastEpisodeUrl: String,
    @JvmField val lastPosition: Long,
    @JvmField val timestamp: Long,
)
