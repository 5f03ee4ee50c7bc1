/*
 * Scrapes one page of a category list into Content items and a page range. The key picks a path
 * from CATEGORY_MAP. The fetched HTML is parsed with Jsoup, links of every category are
 * deduplicated into items, and the highest linked page number sets the end of the pagination.
 */
package tvmon.scraper

import com.example.tvmon.data.model.CategoryResult
import com.example.tvmon.data.model.Content
import com.example.tvmon.data.model.Pagination
import org.jsoup.Jsoup
import tvmon.scraper.TvmonScraper.Companion.CATEGORY_MAP
import tvmon.scraper.TvmonScraper.Companion.EXCLUDED_PATHS
import tvmon.scraper.TvmonScraper.Companion.toAbsoluteUrl
import java.util.regex.Pattern

suspend fun TvmonScraper.getCategorySuspend(key: String, page: Int): CategoryResult {
    // The same result is returned for an unknown key and for a failed fetch.
    val failed = CategoryResult(success = false, category = key, items = emptyList(), page = page, pagination = Pagination(page, page))
    val category = CATEGORY_MAP[key] ?: return failed
    // Page 1 uses the bare path, while page 3 becomes path?page=3.
    val listUrl = toAbsoluteUrl(category.path) + if (page == 1) "" else "?page=$page"

    val html = fetchPage(listUrl) ?: return failed

    val doc = Jsoup.parse(html)
    val items = mutableListOf<Content>()
    val seen = mutableSetOf<String>()

    // Content links of every category, read the way the search page reads them
    val links = doc.select(CATEGORY_MAP.keys.joinToString(", ") { "a[href*='/$it/']" })
    // The first digit segment is the id, so /drama/101/3 gives 101. A link without one gets an
    // empty id.
    val idPattern = Pattern.compile("/(\\d+)(?:/|\$|\\?)")
    for (link in links) {
        val href = link.attr("href")
        if (href.isBlank()) continue
        val fullUrl = toAbsoluteUrl(href)
        if (seen.contains(fullUrl) || EXCLUDED_PATHS.any { fullUrl.contains(it) }) continue
        seen.add(fullUrl)

        val idMatcher = idPattern.matcher(href)
        val contentId = if (idMatcher.find()) idMatcher.group(1) ?: "" else ""
        // The first CATEGORY_MAP key, in map order, whose segment appears in the link wins.
        val itemCategory = CATEGORY_MAP.keys.firstOrNull { href.contains("/$it/") } ?: "unknown"
        val poster = link.selectFirst("img")?.let { img -> img.attr("src").ifBlank { img.attr("data-src") } } ?: ""
        val title = link.text().ifBlank { link.selectFirst(".title, .movie-title")?.text() ?: "" }

        // Image-only links are dropped, though their URL is still marked seen.
        if (title.isNotBlank()) {
            items.add(Content(id = contentId, title = title, url = fullUrl, thumbnail = poster, category = itemCategory))
        }
    }

    // The highest page that the page links to, and never less than this one
    val pageMatcher = Pattern.compile("[?&]page=(\\d+)")
    // For example, on page 2 with links to page=1 and page=3 this gives 3. With no page links it
    // stays 2.
    val maxPage = doc.select("a[href*='page=']").mapNotNull { a ->
        pageMatcher.matcher(a.attr("href")).let { if (it.find()) it.group(1).toIntOrNull() else null }
    }.fold(page) { acc, n -> maxOf(acc, n) }

    // success is true even when no item was found.
    return CategoryResult(success = true, category = key, items = items, page = page, pagination = Pagination(page, maxPage))
}
