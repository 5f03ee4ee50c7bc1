/*
 * Drives MainActivity and MainFragment under Robolectric against the SiteStub site and checks the
 * browse rows. It covers which categories become rows, how selecting a row pages it, what a
 * failing category or a restart does to the rows, how preloadNextPage skips duplicates, and that
 * loadDataAction reports errors as a toast. Tests that change the site wrap its current dispatcher
 * to add delays or failures.
 */
package com.example.tvmon

import android.content.Intent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import app.tvmon.mainfeed.loadDataAction
import app.tvmon.mainfeed.preloadNextPage
import com.example.tvmon.data.model.Content
import com.example.tvmon.ui.main.MainActivity
import com.example.tvmon.ui.main.MainFragment
import com.example.tvmon.ui.search.SearchActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubsite.SiteStub
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BrowseTest : AppTest() {
    /**
     * Waits until both the row adapter and rowAdapters hold the expected count, which is nine when
     * every category loads.
     */
    private fun openBrowse(rows: Int = 9): Pair<MainActivity, MainFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MainFragment
        waitUntil { fragment.adapter.size() == rows && fragment.rowAdapters.size == rows }
        return activity to fragment
    }

    private fun MainFragment.row(index: Int) = adapter.get(index) as ListRow

    /**
     * The cast assumes each row's adapter is an ArrayObjectAdapter and throws for any other.
     */
    private fun ListRow.titles() = (adapter as ArrayObjectAdapter).unmodifiableList<Content>().map { it.title }

    @Test
    fun showsOneRowPerNonEmptyCategoryWithItsFirstPage() {
        val (activity, fragment) = openBrowse()

        val headers = (0 until fragment.adapter.size()).map { fragment.row(it).headerItem.name }
        assertEquals(listOf("인기영상", "영화", "한국영화", "드라마", "예능프로그램", "해외드라마", "해외 (예능/다큐)", "[극장판] 애니메이션", "일반 애니메이션"), headers)
        assertEquals(listOf("바람의 계절", "Harbor of Glass", "주말 요리 교실"), fragment.row(0).titles())
        assertEquals(listOf("바람의 계절", "푸른 골목", "새벽 정류장", "작은 등대"), fragment.row(3).titles())
        assertEquals("https://tvmon.site/img/poster/101.png", (fragment.row(3).adapter.get(0) as Content).thumbnail)

        fragment.titleViewAdapter.searchAffordanceView.performClick()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun selectingARowAppendsItsNextPagesUntilTheLast() {
        val (_, fragment) = openBrowse()
        val drama = fragment.row(3)

        // The first drama selection appends page 2, taking the row from four cards to eight.
        fragment.onItemSelected(null, null, null, drama)
        waitUntil { drama.adapter.size() == 8 && fragment.pageLoading["drama"] == false }
        // Another row is selected before each further drama selection, and drama then reaches nine
        // cards on page 3.
        fragment.onItemSelected(null, null, null, fragment.row(4))
        fragment.onItemSelected(null, null, null, drama)
        waitUntil { drama.adapter.size() == 9 && fragment.currentPages["drama"] == 3 }
        assertEquals("마지막 열차", drama.titles().last())

        fragment.onItemSelected(null, null, null, fragment.row(4))
        // Page 3 is the last, so this selection finishes loading without adding cards.
        fragment.onItemSelected(null, null, null, drama)
        waitUntil { fragment.pageLoading["drama"] == false }
        assertEquals(9, drama.adapter.size())
    }

    @Test
    fun aRowPagesItsOwnCategoryAfterAnEarlierOneFailed() {
        val site = SiteStub.start().dispatcher
        // Only the movie list fails with 500, so its row is missing and drama moves from index 3
        // to 2.
        SiteStub.start().dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/movie") MockResponse().setResponseCode(500) else site.dispatch(request)
        }
        val (_, fragment) = openBrowse(rows = 8)
        val drama = fragment.row(2)

        fragment.onItemSelected(null, null, null, drama)
        // Drama still pages to 2, so the movie failure leaves the other category's paging alone.
        waitUntil { drama.adapter.size() == 8 && fragment.currentPages["drama"] == 2 }
    }

    @Test
    fun aRestartDuringTheFirstLoadAddsEachRowOnce() {
        val site = SiteStub.start().dispatcher
        SiteStub.start().dispatcher = object : Dispatcher() {
            // A 50 ms header delay keeps the first load in flight while the activity restarts.
            override fun dispatch(request: RecordedRequest) = site.dispatch(request).setHeadersDelay(50, TimeUnit.MILLISECONDS)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop().start().resume()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MainFragment

        fun logged(message: String) = ShadowLog.getLogsForTag("TVMON_MAIN").count { it.msg.startsWith(message) }
        // Waits until every logged loadData call has logged its completion, then expects nine rows
        // rather than a doubled set.
        waitUntil { logged("=== loadCategories COMPLETE") == logged("=== loadData called ===") }
        assertEquals(9, fragment.adapter.size())
    }

    @Test
    fun preloadNextPageAppendsOnlyNewItems() {
        val (_, fragment) = openBrowse()
        val movies = fragment.row(1)

        runBlocking { fragment.preloadNextPage("movie", 2) }
        waitUntil { movies.adapter.size() == 6 }
        // Repeating page 2 and asking for page 1 must add no card that is already present.
        runBlocking { fragment.preloadNextPage("movie", 2) }
        runBlocking { fragment.preloadNextPage("movie", 1) }
        waitUntil { fragment.pageLoading["movie"] == false }

        assertEquals(listOf("Harbor of Glass", "Northern Orchard", "Copper Valley", "Midnight Ferry", "Quiet Summit", "Salt Road"), movies.titles())
    }

    @Test
    fun loadDataActionShowsAToastWhenLoadingFails() {
        val (_, fragment) = openBrowse()
        fragment.adapter.registerObserver(object : ObjectAdapter.DataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                // Throwing on the row rebind sends loadDataAction down its failure path, and that
                // message must become the toast.
                throw IllegalStateException("rows can't be shown")
            }
        })

        runBlocking { fragment.loadDataAction() }
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("rows can't be shown", ShadowToast.getTextOfLatestToast())
    }
}
