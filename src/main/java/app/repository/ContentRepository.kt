/*
 * Hands category and detail requests straight to the scraper's suspend extensions, with nothing
 * added.
 */
package app.repository

import com.example.tvmon.data.model.CategoryResult
import com.example.tvmon.data.model.ContentDetail
import tvmon.scraper.TvmonScraper
import tvmon.scraper.getCategorySuspend
import tvmon.scraper.getDetailSuspend

class ContentRepository(private val scraper: TvmonScraper) {
    /**
     * Unknown keys and failed fetches come back as success=false, not as exceptions.
     */
    suspend fun getCategoryPage(key: String, page: Int): CategoryResult = scraper.getCategorySuspend(key, page)

    suspend fun getContentDetail(url: String, category: String?): ContentDetail = scraper.getDetailSuspend(url, category)
}
