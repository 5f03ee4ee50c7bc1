package tvmon.scraper

import com.example.tvmon.data.model.CastMember
import com.example.tvmon.data.model.ContentDetail
import com.example.tvmon.data.model.Episode
import com.example.tvmon.data.model.VideoLink
import org.jsoup.Jsoup
import tvmon.scraper.TvmonScraper.Companion.toAbsoluteUrl
import java.util.regex.Pattern

/**
 * Relative paths become absolute under the category, or under /movie when category is null; a path
 * already starting with "http" is used as given.
 */
suspend fun TvmonScraper.getDetailSuspend(path: String, category: String?): ContentDetail {
    var url = path
    if (!url.startsWith("http")) {
        url = if (category != null) {
            "https://tvmon.site/$category/$path"
        } else {
            "https://tvmon.site/movie/$path"
        }
    }

    // Parse URL to extract base path without episode suffix
    // Example: /drama/33524/2 -> /drama/33524
    //          /world/35501/1 -> /world/35501
    val urlPattern = Pattern.compile("(/(drama|movie|ent|world|animation|kor_movie|sisa|ott_ent|ani_movie)/\\d+)/\\d+")
    // Only the first category/id/number match is cut, so /drama/33524/2 loads the series page
    // /drama/33524 and its episode list; a URL with no trailing number is kept.
    val urlMatcher = urlPattern.matcher(url)
    if (urlMatcher.find()) {
        // Extract base path without the last number portion (episode number)
        val basePath = urlMatcher.group(1)
        // Update URL to base path only to get all episodes
        url = "https://tvmon.site$basePath"
    }

    // A failed fetch returns success = false with empty fields and the normalized URL, never null.
    val html = fetchPage(url) ?: return ContentDetail(
        success = false,
        url = url,
        title = "",
        poster = "",
        thumbnail = "",
        overview = "",
        country = "",
        year = "",
        cast = emptyList(),
        episodes = emptyList(),
        videoLinks = emptyList(),
        playUrl = ""
    )

    val doc = Jsoup.parse(html)

    // Extract title
    var title = doc.selectFirst("#bo_v_title, h1, h2.title, .content-title, title")?.text()
        ?.replace("다시보기", "")
        ?.replace(" - 티비몬", "")
        ?.replace(" - tvmon", "")
        ?.trim() ?: ""

    // Fallback: get from meta tags if title is empty
    if (title.isBlank()) {
        // og:title is cut at the first " - ", so "Show - site" gives "Show".
        title = doc.selectFirst("meta[property=og:title]")?.attr("content") ?: ""
        if (title.isNotBlank()) {
            title = title.split(" - ").firstOrNull()?.trim() ?: title
        }
    }

    // Extract poster - avoid default logo images
    var poster = ""
    doc.selectFirst("#bo_v_poster img")?.let { img ->
        val src = img.attr("src")
        // This placeholder image is treated as no poster so the og:image fallback can run.
        if (src.isNotBlank() && src != "/img/no3.png") {
            poster = toAbsoluteUrl(src)
        }
    }

    // Fallback: get poster from og:image if not found
    if (poster.isBlank()) {
        poster = doc.selectFirst("meta[property=og:image]")?.attr("content") ?: ""
        // Don't use logo as the only poster
        if (poster.isBlank() || poster == "https://tvmon.site/") {
            poster = ""
        }
    }

    // Extract year and country from info section
    var year = ""
    var country = ""
    for (dl in doc.select("#bo_v_movinfo dl.bo_v_info, dl.bo_v_info")) {
        for (dd in dl.select("dd")) {
            val text = dd.text().trim()
            // Only "key: value" entries are read; the split is limited to 2 so a value holding ":"
            // stays whole.
            if (text.contains(":")) {
                val parts = text.split(":", limit = 2)
                val key = parts[0].trim()
                val value = if (parts.size > 1) parts[1].trim() else ""
                if (key.contains("국가")) {
                    country = value
                } else if (!key.contains("언어")) {
                    // The first four-digit run of a release, airing or year field sets year; a
                    // later match overwrites an earlier one.
                    if (key.contains("개봉") || key.contains("방영") || key.contains("년도")) {
                        val yearMatcher = Pattern.compile("(\\d{4})").matcher(value)
                        if (yearMatcher.find()) year = yearMatcher.group(1)
                    }
                }
            }
        }
    }

    // With no country entry found, the country defaults to "대한민국".
    if (country.isBlank()) {
        country = "대한민국"
    }

    // Extract description
    var description = doc.selectFirst("meta[name=description], meta[property=og:description]")
        ?.attr("content")?.trim() ?: ""

    // Try to get full description from content area
    doc.selectFirst("#bo_v_atc, .bo_v_atc, #bo_v_content")?.let {
        val fullDesc = it.text().trim()
        // The page body replaces the meta description only when it is longer.
        if (fullDesc.isNotBlank() && fullDesc.length > description.length) {
            description = fullDesc
        }
    }

    // Extract cast - fetch from detail page and parse cast section
    val cast = mutableListOf<CastMember>()
    // The same URL is fetched a second time for cast; if that fetch fails, cast stays empty and
    // the rest still returns success = true.
    val castDoc = fetchPage(url)
    castDoc?.let {
        val parsedDoc = Jsoup.parse(it)
        // Look for actor/cast links
        for (a in parsedDoc.select(".cast-list a, .bo_v_info a[href*='/actor/'], .cast-item a, .cast a, #bo_v_info a")) {
            val name = a.text().trim()
            // Single-character names are skipped, and names already present are not added again.
            if (name.isNotBlank() && name.length > 1) {
                val img = a.selectFirst("img")?.attr("src") ?: ""
                val photo = toAbsoluteUrl(img)
                if (!cast.any { cm -> cm.name == name }) {
                    cast.add(CastMember(name, "", photo))
                }
            }
        }

        // Also try to extract from text content with "출연" keyword
        if (cast.isEmpty()) {
            val infoElem = parsedDoc.selectFirst(".bo_v_info, .info-area, #bo_v_info")
            val infoText = infoElem?.text() ?: ""
            val patterns = listOf(
                "출연[^:]*[:\\s]*(.+?)(?:\\n|$)",
                "출演[^:]*[:\\s]*(.+?)(?:\\n|$)",
                "배우[^:]*[:\\s]*(.+?)(?:\\n|$)",
                "Cast[^:]*[:\\s]*(.+?)(?:\\n|$)"
            )
            for (pattern in patterns) {
                val r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(infoText)
                if (r.find()) {
                    val castStr = r.group(1).trim()
                    // Split by comma, space, or other separators
                    val actors = castStr.split(",", " ", "·", "│")
                        .map { it.trim() }
                        .filter { name -> name.isNotBlank() && name.length > 1 }
                    // At most 10 names come from one pattern, and the first pattern that adds
                    // anyone ends the search.
                    for (a in actors.take(10)) {
                        if (!cast.any { cm -> cm.name == a }) {
                            cast.add(CastMember(a, ""))
                        }
                    }
                    if (cast.isNotEmpty()) break
                }
            }
        }
    }

    // Extract episodes from page links
    val episodes = mutableListOf<Episode>()
    val videoLinks = mutableListOf<VideoLink>()
    val seen = mutableSetOf<String>()

    // Get the content ID from URL (마지막 /숫자 부분)
    val urlPathForId = if (url.lastIndexOf("/") != -1) url.substring(url.lastIndexOf("/") + 1) else url
    val contentId = urlPathForId.substringBefore("?")

    var episodeCounter = 0

    // Find all episode/play page links - pattern: /{category}/{contentId}/{episodeNumber}
    // Example: /world/35501/1, /drama/33524/2
    for (link in doc.select("a[href*='/$contentId/'], a[href*='/$contentId/']")) {
        val href = link.attr("href")
        if (href.isNotBlank() && (href.contains("/$contentId/") || href.contains("/$contentId/"))) {
            val fullUrl = toAbsoluteUrl(href)

            // Extract episode number from URL path
            val epPattern = Pattern.compile("/$contentId/(\\d+)")
            val epMatcher = epPattern.matcher(href)
            if (epMatcher.find()) {
                val epNum = epMatcher.group(1) ?: ""
                // Each episode number is taken once, so repeated links to the same episode give
                // one entry; the number is marked seen even when the link is then skipped as a UI
                // element.
                if (!seen.contains(epNum)) {
                    seen.add(epNum)

                    val rawText = link.text().trim()

                    // Skip navigation/UI elements
                    if (rawText.isNotBlank() &&
                        !rawText.contains("로그인") &&
                        !rawText.contains("비밀번호") &&
                        !rawText.contains("마이페이지") &&
                        !rawText.contains("전체 목록")) {

                        // Parse title for date and episode info
                        var titleText = rawText.replace("시청중", "").replace("NEW", "").trim()
                        // Two alternatives cover "MM.DD.YY title" with and without a space, so
                        // values come from groups 1–4 or 5–8.
                        val datePattern = Pattern.compile("^(\\d{2})[./](\\d{2})[./](\\d{2,4})\\s+(.+)$|^(\\d{2})[./](\\d{2})[./](\\d{2,4})(.+)$")
                        val dateMatcher = datePattern.matcher(rawText)
                        var dateStr = ""
                        if (dateMatcher.find()) {
                            val month = dateMatcher.group(1) ?: dateMatcher.group(5)
                            val day = dateMatcher.group(2) ?: dateMatcher.group(6)
                            val year = dateMatcher.group(3) ?: dateMatcher.group(7)
                            val rest = dateMatcher.group(4) ?: dateMatcher.group(8)
                            if (month != null && day != null && year != null) {
                                // Two-digit years are put in the 2000s: "01.15.24 Ep" gives
                                // "2024/01/15".
                                val yearStr = if (year.length == 2) "20$year" else year
                                dateStr = "$yearStr/$month/$day"
                                if (rest != null) {
                                    titleText = rest.trim()
                                }
                            }
                        }

                        // Try to get episode number from title
                        val epNumPattern = Pattern.compile("(\\d+)\\s*화|(\\d+)\\s*회|EP\\.?(\\d+)|제\\s*(\\d+)\\s*부")
                        val epNumMatcher = epNumPattern.matcher(titleText)
                        var episodeNo = if (epNumMatcher.find()) {
                            epNumMatcher.group(1) ?: epNumMatcher.group(2) ?: epNumMatcher.group(3) ?: epNumMatcher.group(4)
                        } else {
                            null
                        }

                        // Use counter if no episode number found
                        if (episodeNo.isNullOrBlank()) {
                            // When the text holds no episode number, a counter starting at 0 is
                            // used, counting only such links.
                            episodeNo = (episodeCounter++).toString()
                        }

                        // Set display number - prefer date over episode number
                        val displayNumber = if (dateStr.isBlank()) episodeNo else dateStr
                        val displayTitle = if (titleText.isBlank()) episodeNo else titleText

                        episodes.add(Episode(displayNumber, displayTitle, fullUrl, "webview", dateStr))
                        videoLinks.add(VideoLink("play_page", fullUrl, rawText.ifBlank { episodeNo }))
                    }
                }
            }
        }
    }

    // Sort episodes by number (newest first)
    if (episodes.size > 1) {
        // Sorted newest first by the first number in each display number.
        episodes.sortWith(EpisodeNumberComparator())
    }

    // Rebuild VideoLinks to match sorted Episodes
    val videoLinksMap = videoLinks.associateBy { it.url }
    videoLinks.clear()
    for (ep in episodes) {
        videoLinksMap[ep.url]?.let { videoLinks.add(it) }
    }

    // The first, i.e. highest-numbered, episode URL is the representative video, or "" when there
    // are none.
    val repVideoUrl = episodes.firstOrNull()?.url ?: ""

    return ContentDetail(
        success = true,
        url = url,
        title = title,
        poster = poster,
        thumbnail = poster,
        overview = description,
        country = country,
        year = year,
        cast = cast,
        episodes = episodes,
        videoLinks = videoLinks,
        playUrl = repVideoUrl
    )
}
