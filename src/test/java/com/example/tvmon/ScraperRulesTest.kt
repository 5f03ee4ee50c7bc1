/*
 * Points TvmonScraper at the stub site, with a dispatcher per test that serves fixed HTML by path.
 * It then checks the search, category and detail results the scraper builds and which paths it
 * asked for. Unlisted paths get an error, so failures are tested by serving nothing, and AppTest
 * puts the stub's own pages back after each test.
 */
package com.example.tvmon

import com.example.tvmon.data.model.Pagination
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubsite.SiteStub
import tvmon.scraper.TvmonScraper
import tvmon.scraper.getCategorySuspend
import tvmon.scraper.getDetailSuspend
import tvmon.scraper.searchSuspend
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ScraperRulesTest : AppTest() {
    private val scraper = TvmonScraper()

    /** Has the stand-in site answer these pages by path, and fail every other request; returns the paths asked for. */
    private fun serve(vararg pages: Pair<String, String>): List<String> {
        // MockWebServer dispatches on its own threads while the test reads this list, hence a
        // thread-safe list.
        val requested = CopyOnWriteArrayList<String>()
        SiteStub.start().dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requested += request.path!!
                // Lookup is by the exact encoded path with its query, so the same page asked with
                // other query text gets the 500.
                return pages.toMap()[request.path]?.let { SiteStub.html(it) } ?: MockResponse().setResponseCode(500)
            }
        }
        return requested
    }

    /**
     * Holds one case per rule: a login link, a repeated link, a poster under data-src, and an
     * image-only link followed by a text link to the same path. It also has a board link, an
     * absolute link with a query, and page links up to 5.
     */
    private val listing = """
        <a href="/login">로그인</a>
        <a href="/drama/11/3"><img src="https://img.test/11.png"><span>첫째</span></a>
        <a href="/drama/11/3">첫째 다시</a>
        <a href="/movie/12"><img data-src="https://img.test/12.png"><div class="title">둘째</div></a>
        <a href="/world/13/"><img src="https://img.test/13.png"></a>
        <a href="/world/13/">셋째</a>
        <a href="/bbs/drama/14/">공지</a>
        <a href="https://tvmon.site/ent/15?x=1">넷째</a>
        <a href="/drama?page=1">1</a><a href="/drama?page=3">3</a><a href="/drama?page=5">5</a>
    """

    @Test
    fun listLinksGiveIdsCategoriesAndPostersOnceEachWithoutExcludedOrImageOnlyLinks() {
        // The search keyword is sent percent-encoded as UTF-8. Category page 2 gets the listing,
        // and page 1 is served at the bare path with no content links.
        val requested = serve("/search?stx=%EC%B2%AB&page=2" to listing, "/drama?page=2" to listing, "/drama" to "<p>비어 있음</p>")

        val found = runBlocking { scraper.searchSuspend("첫", 2) }
        assertTrue(found.success)
        assertEquals("첫", found.keyword)
        // 11 appears once with the title from its first link, 12 with its data-src poster, and 15
        // with its absolute URL kept whole and no poster. 13 is absent even though a text link to
        // its path follows the image-only one.
        val expected = listOf(
            listOf("11", "첫째", "https://tvmon.site/drama/11/3", "https://img.test/11.png", "drama"),
            listOf("12", "둘째", "https://tvmon.site/movie/12", "https://img.test/12.png", "movie"),
            listOf("15", "넷째", "https://tvmon.site/ent/15?x=1", "", "ent"),
        )
        assertEquals(expected, found.results.map { listOf(it.id, it.title, it.url, it.thumbnail, it.category) })

        val page = runBlocking { scraper.getCategorySuspend("drama", 2) }
        assertTrue(page.success)
        assertEquals(expected, page.items.map { listOf(it.id, it.title, it.url, it.thumbnail, it.category) })
        // The page asked for, and the highest page link found.
        assertEquals(Pagination(2, 5), page.pagination)
        // A page without content links still succeeds, empty, with 1 as both pagination numbers.
        val first = runBlocking { scraper.getCategorySuspend("drama", 1) }
        assertTrue(first.success && first.items.isEmpty())
        assertEquals(Pagination(1, 1), first.pagination)
        // The exact paths in order, so no call made an extra request.
        assertEquals(listOf("/search?stx=%EC%B2%AB&page=2", "/drama?page=2", "/drama"), requested)
    }

    @Test
    fun aFailedFetchGivesNoResults() {
        serve()
        val found = runBlocking { scraper.searchSuspend("첫", 1) }
        assertFalse(found.success)
        assertTrue(found.results.isEmpty())
        val page = runBlocking { scraper.getCategorySuspend("movie", 1) }
        assertFalse(page.success)
        assertTrue(page.items.isEmpty())
        assertFalse(runBlocking { scraper.getCategorySuspend("unknown", 1) }.success)
        // A failed detail still reports the content URL, with the trailing episode number removed.
        val detail = runBlocking { scraper.getDetailSuspend("https://tvmon.site/drama/21/2", "drama") }
        assertFalse(detail.success)
        assertEquals("https://tvmon.site/drama/21", detail.url)
    }

    @Test
    fun detailPagesGiveTitleInfoCastAndEpisodesNewestFirst() {
        val requested = serve(
            "/drama/21" to """
                <meta property="og:image" content="https://tvmon.site/og/21.png">
                <meta name="description" content="짧은 소개">
                <h1>바다의 노래 다시보기</h1>
                <div id="bo_v_poster"><img src="/img/no3.png"></div>
                <dl class="bo_v_info"><dd>개봉: 2019.05.01</dd><dd>언어: 한국어</dd><dd>출연: 김가나, 이다라 · 박마바</dd></dl>
                <div id="bo_v_atc">바닷가 마을에서 벌어지는 긴 이야기</div>
                <a href="/drama/21/1">01.15.24 첫 방송</a>
                <a href="/drama/21/2">02.01.2024새 출발</a>
                <a href="/drama/21/3">EP.3 마지막</a>
                <a href="/drama/21/3">3화 다시</a>
                <a href="/drama/21/4">로그인</a>
                <a href="/drama/21/5">10화</a>
                <a href="/drama/21/6">특별편</a>
            """,
            "/movie/22" to """
                <meta property="og:title" content="숲의 시간 - 사이트">
                <meta property="og:image" content="https://tvmon.site/">
                <div id="bo_v_poster"><img src="/img/p22.png"></div>
                <dl class="bo_v_info"><dd>국가: 미국</dd><dd>방영: 2020년</dd></dl>
                <div class="cast-list"><a href="/actor/1"><img src="/img/a1.png">배우 하나</a><a href="/actor/2">김</a></div>
            """,
        )

        val drama = runBlocking { scraper.getDetailSuspend("https://tvmon.site/drama/21/2", "drama") }
        assertTrue(drama.success)
        // The h1 text without its trailing 다시보기.
        assertEquals("바다의 노래", drama.title)
        // og:image wins over the poster image here. On the movie page an og:image that is only the
        // site root is passed over for the poster, made absolute.
        assertEquals("https://tvmon.site/og/21.png", drama.poster)
        // The year comes from the 개봉 date; the page names no country, yet 대한민국 is expected.
        assertEquals("2019" to "대한민국", drama.year to drama.country)
        assertEquals("바닷가 마을에서 벌어지는 긴 이야기", drama.overview)
        // Names are split at commas and the middle dot.
        assertEquals(listOf("김가나", "이다라", "박마바"), drama.cast.map { it.name })
        // Dates in two formats become yyyy/MM/dd numbers, cut from the title even without a space.
        // "EP.3" and "10화" give 3 and 10, the repeated /3 link and the login link are dropped, and
        // the numberless 특별편 gets 2. Dated episodes come first, then the rest, highest number
        // first.
        assertEquals(
            listOf("2024/01/15" to "첫 방송", "2024/02/01" to "새 출발", "10" to "10화", "3" to "EP.3 마지막", "2" to "특별편"),
            drama.episodes.map { it.number to it.title },
        )
        assertEquals("2024/01/15", drama.episodes[0].date)
        // playUrl is the URL of the first episode in that order, and each episode gives one video
        // link.
        assertEquals("https://tvmon.site/drama/21/1", drama.playUrl)
        assertEquals(drama.episodes.map { it.url }, drama.videoLinks.map { it.url })

        val movie = runBlocking { scraper.getDetailSuspend("22", "movie") }
        assertEquals("숲의 시간", movie.title)
        assertEquals("https://tvmon.site/img/p22.png", movie.poster)
        assertEquals("2020" to "미국", movie.year to movie.country)
        // Cast comes from the cast-list links, with the image made absolute; the one-character 김
        // link is dropped.
        assertEquals(listOf("배우 하나" to "https://tvmon.site/img/a1.png"), movie.cast.map { it.name to it.profilePath })
        assertTrue(movie.episodes.isEmpty() && movie.playUrl.isEmpty())
        assertTrue(requested.all { it == "/drama/21" || it == "/movie/22" })
    }
}
