/*
 * Fetches one search results page for a query and turns its category links into Content entries.
 * Each matching anchor is passed through toAbsoluteUrl. It is dropped if that URL was already seen
 * or contains an EXCLUDED_PATHS entry. Otherwise a numeric id, a category, a poster and a title
 * are read from it. A null page from fetchPage yields success = false with no results.
 */
package tvmon.scraper

import com.example.tvmon.data.model.Content
import com.example.tvmon.data.model.SearchResult
import org.jsoup.Jsoup
import tvmon.scraper.TvmonScraper.Companion.CATEGORY_MAP
import tvmon.scraper.TvmonScraper.Companion.EXCLUDED_PATHS
import tvmon.scraper.TvmonScraper.Companion.toAbsoluteUrl
import java.net.URLEncoder
import java.util.regex.Pattern

suspend fun TvmonScraper.searchSuspend(query: String, page: Int): SearchResult {
    val encoded = URLEncoder.encode(query, "UTF-8")
    // Page 1 omits the page parameter, and any other value is appended as is, so page 3 gives
    // &page=3.
    val searchUrl = if (page == 1) "https://tvmon.site/search?stx=$encoded" else "https://tvmon.site/search?stx=$encoded&page=$page"

    val html = fetchPage(searchUrl) ?: return SearchResult(
        success = false, keyword = query, results = emptyList(), page = page
    )

    val doc = Jsoup.parse(html)
    val results = mutableListOf<Content>()
    val seen = mutableSetOf<String>()

    // 카테고리별 콘텐츠 링크 추출
    val movieLinks = doc.select("a[href*='/movie/'], a[href*='/drama/'], a[href*='/ent/'], " +
            "a[href*='/world/'], a[href*='/animation/'], a[href*='/kor_movie/']")

    for (link in movieLinks) {
        val href = link.attr("href")
        if (href.isNotBlank()) {
            val fullUrl = toAbsoluteUrl(href)
            if (!seen.contains(fullUrl)) {
                val isExcluded = EXCLUDED_PATHS.any { fullUrl.contains(it) }
                if (!isExcluded) {
                    // The URL is marked seen before the title check, so if its first anchor has no
                    // title, later anchors with the same URL are skipped too.
                    seen.add(fullUrl)

                    var contentId = ""
                    // The id is the first digit-only segment followed by "/", the end of href or
                    // "?".
                    val idPattern = Pattern.compile("/(\\d+)(?:/|\$|\\?)")
                    val idMatcher = idPattern.matcher(href)
                    // For example, /drama/33524/2 gives 33524, and a link with no such segment
                    // keeps an empty id.
                    if (idMatcher.find()) {
                        contentId = idMatcher.group(1) ?: ""
                    }

                    // Determine category from URL
                    var category = "unknown"
                    // The first CATEGORY_MAP key found as a path segment wins; otherwise the
                    // category is "unknown".
                    for (key in CATEGORY_MAP.keys) {
                        // The check runs on href rather than fullUrl and needs a trailing slash,
                        // so a link ending in /drama stays unknown.
                        if (href.contains("/$key/")) {
                            category = key
                            break
                        }
                    }

                    // Poster from img within link
                    var poster = ""
                    // src is preferred and data-src is used only when src is blank; the poster is
                    // kept as found, without toAbsoluteUrl.
                    link.selectFirst("img")?.let { img ->
                        poster = img.attr("src").ifBlank { img.attr("data-src") }
                    }

                    // Title: link text or nested title element
                    var title = link.text()
                    if (title.isBlank()) {
                        link.selectFirst(".title, .movie-title")?.let {
                            title = it.text()
                        }
                    }

                    if (title.isNotBlank()) {
                        results.add(
                            Content(
                                id = contentId,
                                title = title,
                                url = fullUrl,
                                thumbnail = poster,
                                category = category
                            )
                        )
                    }
                }
            }
        }
    }

    // success is true even when no link produced a result.
    return SearchResult(
        success = true,
        keyword = query,
        results = results,
        page = page
    )
}
