/*
 * Hosts a leanback search screen. The activity attaches SearchFragment once. The fragment searches
 * the site for each submitted query, shows the results as a single card row and opens
 * DetailsActivity for a clicked Content.
 */
package com.example.tvmon.ui.search

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.lifecycleScope
import com.example.tvmon.data.model.Content
import com.example.tvmon.ui.detail.DetailsActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import presenter.CardPresenter
import tvmon.scraper.TvmonScraper
import tvmon.scraper.searchSuspend

class SearchActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SearchFragment()).commitNow()
        }
    }

    /** Searches the site when a query is submitted and shows the results as one row of cards. */
    class SearchFragment : SearchSupportFragment(), SearchSupportFragment.SearchResultProvider {
        private val scraper: TvmonScraper by inject()
        private val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setSearchResultProvider(this)
            setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
                if (item is Content) {
                    val intent = Intent(requireContext(), DetailsActivity::class.java)
                    // DetailsActivity reads the clicked Content back from this extra_content
                    // extra.
                    intent.putExtra("extra_content", item)
                    startActivity(intent)
                }
            })
        }

        override fun getResultsAdapter(): ObjectAdapter = rowsAdapter

        /**
         * Typing alone never searches; only a submitted query does.
         */
        override fun onQueryTextChange(newQuery: String): Boolean = false

        override fun onQueryTextSubmit(query: String): Boolean {
            // lifecycleScope changes the adapter on the main thread and cancels the search when
            // the fragment is destroyed.
            lifecycleScope.launch {
                val result = scraper.searchSuspend(query, 1)
                Log.w("TVMON_SEARCH", "search '$query': success=${result.success}, results=${result.results.size}")
                // The row is cleared even when the search failed or found nothing, so old results
                // never stay. When two submits overlap, the one that finishes last is the one
                // shown.
                rowsAdapter.clear()
                if (result.results.isNotEmpty()) {
                    val cards = ArrayObjectAdapter(CardPresenter())
                    cards.addAll(0, result.results)
                    rowsAdapter.add(ListRow(HeaderItem(query), cards))
                }
            }
            return true
        }
    }
}
