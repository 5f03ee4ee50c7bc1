/*
 * Submits a search in SearchActivity's fragment against the stub site's generated pages and waits
 * for the single result row. It then clicks the row's one card and checks that DetailsActivity is
 * started with that Content under extra_content.
 */
package com.example.tvmon

import androidx.leanback.widget.ListRow
import com.example.tvmon.data.model.Content
import com.example.tvmon.ui.detail.DetailsActivity
import com.example.tvmon.ui.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {
    @Test
    fun aQueryShowsTheSiteResultsAndAResultOpensItsDetails() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as SearchActivity.SearchFragment

        fragment.onQueryTextSubmit("호수")
        // Results arrive after background work, so the main looper is run until the row appears,
        // failing after 15 s.
        waitUntil { fragment.resultsAdapter.size() == 1 }

        val cards = (fragment.resultsAdapter.get(0) as ListRow).adapter
        assertEquals(1, cards.size())
        val result = cards.get(0) as Content
        assertEquals("겨울 호수", result.title)
        assertEquals("https://tvmon.site/drama/105/1", result.url)

        // Only the item is passed; the view holders and row are null.
        fragment.rowsSupportFragment.onItemViewClickedListener.onItemClicked(null, result, null, null)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, next.component!!.className)
        assertEquals(result, next.getParcelableExtra("extra_content", Content::class.java))
    }
}
