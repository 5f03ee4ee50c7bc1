/*
 * Launching MainActivity must start Koin with the repositories, scraper, database and DAOs, and
 * show MainFragment titled with browse_title. The watch-history DAO from Koin must be the very
 * object the database returns, and Glide's disk cache folder must appear under the app's cache
 * directory.
 */
package com.example.tvmon

import app.history.BookmarkDao
import app.history.SearchHistoryDao
import app.history.WatchHistoryDao
import app.repository.ContentRepository
import app.repository.HistoryRepository
import com.example.tvmon.data.local.AppDatabase
import com.example.tvmon.ui.main.MainActivity
import com.example.tvmon.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import tvmon.scraper.TvmonScraper

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun appStartsKoinAndOpensTheBrowseScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // GlobalContext.get throws when Koin has not been started, so this also checks that the
        // launch started it.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<ContentRepository>())
        assertNotNull(koin.get<HistoryRepository>())
        assertNotNull(koin.get<TvmonScraper>())
        assertTrue(koin.get<AppDatabase>().watchHistoryDao() === koin.get<WatchHistoryDao>())
        assertNotNull(koin.get<BookmarkDao>())
        assertNotNull(koin.get<SearchHistoryDao>())

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MainFragment
        assertEquals(activity.getString(R.string.browse_title), fragment.title)
        // Glide keeps the posters of the cards in the app's own cache folder
        waitUntil { File(activity.cacheDir, "image_cache").isDirectory }
    }
}
