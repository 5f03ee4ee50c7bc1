package tvmon.scraper

import com.example.tvmon.data.model.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * tvmon.site 직접 스크래퍼.
 *
 * 카테고리 ID:
 *   popular / movie / kor_movie / drama / ent / sisa / world /
 *   ott_ent / ani_movie / animation
 */
class TvmonScraper {

    // HTTP client: connect, read and write timeouts in seconds, retrying on connection failure
    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder().let { builder ->
        val unit = TimeUnit.SECONDS
        // Each builder duration gets the same timeout, converted with `TimeUnit.SECONDS`.
        builder.connectTimeout(TIMEOUT_SECONDS, unit)
        builder.readTimeout(TIMEOUT_SECONDS, unit)
        builder.writeTimeout(TIMEOUT_SECONDS, unit)
        builder.retryOnConnectionFailure(true)
        // The client is built once per scraper instance. Koin registers the scraper as a single,
        // so the whole app shares this client.
        builder.build()
    }

    /** URL로 HTML을 가져와 반환, 실패하면 null (IO 디스패처에서 실행) */
    suspend fun fetchPage(url: String): String? = withContext(Dispatchers.IO) {
        // The blocking fetch runs on the IO dispatcher, so callers on the main thread are not
        // blocked.
        fetchPageBlock(this@TvmonScraper, url)
    }

    companion object {
        /**
         * This has no trailing slash. `toAbsoluteUrl` adds the slash itself.
         */
        private const val TVMON_BASE_URL = "https://tvmon.site"

        private const val TIMEOUT_SECONDS = 15L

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
                key = "ani_movie",
                name = "[극장판] 애니메이션",
                path = "/ani_movie"
            ),
            "animation" to Category(
                key = "animation",
                name = "일반 애니메이션",
                path = "/animation"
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
