package tvmon.scraper

import android.util.Log
import okhttp3.Request
import java.io.IOException

/** Blocking GET through the scraper's client: the body, or null when the request fails. */
fun fetchPageBlock(scraper: TvmonScraper, url: String): String? = try {
    // A non-2xx response also gives null, and use() closes the response either way.
    scraper.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (response.isSuccessful) response.body?.string() else null
    }
} catch (e: IOException) {
    Log.e("TVMON_SCRAPER", "fetchPage failed: $url", e)
    null
}
