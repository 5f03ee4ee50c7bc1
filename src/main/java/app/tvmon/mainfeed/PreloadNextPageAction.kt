/*
 * Fetches one more page of a category and keeps only items whose URLs are not already loaded,
 * adding them to the cached list and the row's adapter. The page number is recorded only when the
 * fetch succeeds with items. The category's loading flag is cleared however the fetch ends.
 */
package app.tvmon.mainfeed

import android.util.Log
import com.example.tvmon.ui.main.MainFragment

private const val TAG = "TVMON_MAIN"

suspend fun MainFragment.preloadNextPage(categoryId: String, page: Int) {
    try {
        val contentRepository = contentRepository.value
        val result = contentRepository.getCategoryPage(categoryId, page)
        Log.w(TAG, "preloadNextPage: " + categoryId + " page " + page + " success=" + result.success + ", items=" + result.items.size)
        if (result.success && result.items.isNotEmpty()) {
            val existingItems = loadedItems.getOrPut(categoryId) { mutableListOf() }
            val existingUrls = existingItems.map { it.url }.toSet()
            // Deduplicates by URL: with a and b loaded and b and c fetched, only c is added.
            val newItems = result.items.filter { it.url !in existingUrls }
            if (newItems.isNotEmpty()) {
                existingItems.addAll(newItems)
                val adapter = rowAdapters[categoryId]
                activity?.runOnUiThread {
                    if (adapter != null) {
                        // Appends after the current last row, so existing rows keep their
                        // positions.
                        adapter.addAll(adapter.size(), newItems)
                    }
                }
            }
            // Recorded even when every fetched item was a duplicate.
            currentPages[categoryId] = page
            Log.w(
                TAG,
                "Preloaded page " + page + " for " + categoryId + ", total items=" + existingItems.size
            )
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error preloading page " + page + " for " + categoryId, e)
    } finally {
        pageLoading[categoryId] = false
    }
}
