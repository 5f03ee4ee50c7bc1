package tvmon.scraper

import com.example.tvmon.data.model.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y6.r_2
import z6.b_2
import java.util.concurrent.TimeUnit

/**
 * tvmon.site 직접 스크래퍼.
 *
 * 카테고리 ID:
 *   popular / movie / kor_movie / drama / ent / sisa / world /
 *   ott_ent / ani_movie / animation
 */
class TvmonScraper {

    // HTTP client: three builder durations in seconds and builder flag `f` enabled
    @JvmField
    val client: r_2 = r_2.a_2().let { builder ->
        val unit = TimeUnit.SECONDS
        // Each builder duration gets the same `b_2.b` result, converted with `TimeUnit.SECONDS`.
        builder.r = b_2.b(unit)
        builder.s = b_2.b(unit)
        builder.t = b_2.b(unit)
        builder.f = true
        // The client is built once per scraper instance. Koin registers the scraper as a single,
        // so the whole app shares this client.
        r_2(builder)
    }

    /** URL로 HTML을 가져와 ScraperExecutor로 반환 (IO 디스패처에서 실행) */
    suspend fun fetchPage(url: String): ScraperExecutor = withContext(Dispatchers.IO) {
        // The blocking fetch runs on the IO dispatcher, so callers on the main thread are not
        // blocked.
        ScraperExecutor(
            html    = fetchPageBlock(this@TvmonScraper, url),
            baseUrl = "$TVMON_BASE_URL/",
        )
    }

    companion object {
        /**
         * This has no trailing slash. `fetchPage` and `toAbsoluteUrl` add the slash themselves.
         */
        private const val TVMON_BASE_URL = "https://tvmon.site"

        /** 카테고리 ID → Category(ID, 한국어 이름, 경로) */
        @JvmField
        val CATEGORY_MAP = linkedMapOf(
            "popular" to Category("popular", "인기영상", "/popular"),
            "movie" to Category("movie", "영화", "/movie"),
            "kor_movie" to Category("kor_movie", "한국영화", "/kor_movie"),
            "drama" to Category("drama", "드라마", "/drama"),
            "ent" to Category("ent", "예능프로그램", "/ent"),
            "sisa" to Category("sisa", "시사/다큐", "/sisa"),
            "world" to Category("world", "해외드라마", "/world"),
            "ott_ent" to Category("ott_ent", "해외 (예능/다큐)", "/ott_ent"),
            "ani_movie" to Category(
                id = "ani_movie",
                name = "[극장판] 애니메이션",
                uri = "/ani_movie"
            ),
            "animation" to Category(
                id = "animation",
                name = "일반 애니메이션",
                uri = "/animation"
            ),
        )

        /** 게시물 제외 대상 경로 */
        @JvmField
        val EXCLUDED_PATHS = listOf(
            "/login", "/logout", "/register",
            "/mypage", "/bbs/", "/menu",
            "/faq", "/privacy",
        )

        /** 상대경로 → 절대 URL */
        @JvmStatic
        fun toAbsoluteUrl(path: String): String =
            when {
                // The prefix "http" also matches "https", so both absolute forms pass through
                // unchanged.
                path.startsWith("http") -> path
                path.startsWith("/")    -> "$TVMON_BASE_URL$path"
                else                    -> "$TVMON_BASE_URL/$path"
            }
    }
}
