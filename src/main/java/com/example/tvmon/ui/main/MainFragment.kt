/*
 * Builds a Leanback browse screen with one row per TvmonScraper.CATEGORY_MAP category that returns
 * items on page 1. Further pages are appended as the user moves focus into a row. onStart starts
 * the load once per instance. loadCategoryRows fills the per-key maps currentPages, maxPages,
 * loadedItems, rowAdapters and pageLoading. handleRowSelection maps the focused row back to its
 * key and uses those maps to decide whether loadRowPage fetches the next page into the row's card
 * adapter. Clicking a Content card opens DetailsActivity with it under "extra_content".
 */
package com.example.tvmon.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.lifecycleScope
import com.example.tvmon.R
import com.example.tvmon.data.model.Category
import com.example.tvmon.data.model.CategoryResult
import com.example.tvmon.data.model.Content
import com.example.tvmon.ui.detail.DetailsActivity
import com.example.tvmon.ui.search.SearchActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import presenter.CardPresenter
import app.repository.ContentRepository
import tvmon.scraper.TvmonScraper
import service.SecondaryService

class MainFragment : BrowseSupportFragment(), OnItemViewClickedListener, OnItemViewSelectedListener {
    /**
     * Koin resolves the repository on the first access to value, which is the first category
     * fetch.
     */
    val contentRepository: Lazy<ContentRepository> = inject()
    private val secondaryService: SecondaryService by inject()
    /**
     * Outer adapter with one ListRow per category whose page 1 succeeded, in map order; every row
     * index in this class indexes into it.
     */
    private val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
    
    // 페이지네이션 자동 트리거
    val currentPages = mutableMapOf<String, Int>()
    /**
     * True while a next-page fetch for that key is running, and handleRowSelection then returns
     * early; page 1 sets false only when maxPage is above 1.
     */
    val pageLoading = mutableMapOf<String, Boolean>()
    /**
     * maxPage from page 1's pagination; with no entry, handleRowSelection treats it as 1, so that
     * row never pages.
     */
    private val maxPages = mutableMapOf<String, Int>()
    val loadedItems = mutableMapOf<String, MutableList<Content>>()
    /**
     * Holds the same instance the ListRow shows, so getCategoryKeyForRow can match rows by
     * identity and loadRowPage appends straight into the visible row.
     */
    val rowAdapters = mutableMapOf<String, ArrayObjectAdapter>() // row별 adapter 저장
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts at -1, so the first selection of any row, row 0 included, counts as a row change.
     */
    private var selectedRowIndex = -1
    private val rowCache = mutableMapOf<String, Any>()

    /**
     * Only sets up the UI; data loading waits for onStart, and an exception from setupUI is logged
     * and not rethrown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        Log.w("TVMON_MAIN", "=== MainFragment onCreate ===")
        
        try {
            // UI 먼저 설정 (화면 표시)
            setupUI()
            
            // 클릭 리스너 설정
            onItemViewClickedListener = this
            
            Log.w("TVMON_MAIN", "setupUI completed successfully")
        } catch (e: Exception) {
            Log.e("TVMON_MAIN", "Error in onCreate", e)
        }
    }
    
    override fun onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
    
    /**
     * onStart runs on every return to this screen; the flag keeps the rows from being fetched and
     * added twice.
     */
    override fun onStart() {
        super.onStart()
        Log.w("TVMON_MAIN", "=== MainFragment onStart ===")
        
        // 데이터 로딩은 onStart에서, 이미 로드되었다면 생략
        if (!categoriesLoaded) {
            loadData()
        } else {
            Log.w("TVMON_MAIN", "Data already loaded, skipping reload")
        }
    }
    
    private var categoriesLoaded = false

    /**
     * The adapter and both listeners are set before any row exists; rows show up as
     * loadCategoryRows adds them.
     */
    private fun setupUI() {
        Log.w("TVMON_MAIN", "setupUI: Setting up UI")
        
        headersState = BrowseSupportFragment.HEADERS_ENABLED
        title = getString(R.string.browse_title)
        
        brandColor = ContextCompat.getColor(requireContext(), R.color.primary)
        searchAffordanceColor = ContextCompat.getColor(requireContext(), R.color.search_opaque)

        adapter = rowsAdapter

        onItemViewClickedListener = this
        onItemViewSelectedListener = this

        setOnSearchClickedListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }

        Log.w("TVMON_MAIN", "setupUI: UI setup complete, adapter set")
    }

    private fun loadData() {
        Log.w("TVMON_MAIN", "=== loadData called ===")
        // Marked before the load runs, so an onStart while it still runs starts no second one.
        categoriesLoaded = true
        lifecycleScope.launch {
            loadCategories()
        }
    }
    
    /**
     * 행 인덱스에 해당하는 카테고리 키를 찾음
     */
    private fun getCategoryKeyForRow(index: Int): String? {
        // Callers check the index against rowsAdapter.size() first; a non-ListRow gives null here,
        // both lookups then fail, and null is returned.
        val row = rowsAdapter.get(index) as? ListRow
        // 1. 로드된 row별 페이지 정보에서 확인
        currentPages.forEach { (key, _) ->
            if (row?.adapter === rowAdapters[key]) {
                // Matches the row by its card adapter, so a category skipped for failing or being
                // empty shifts no later row onto another category.
                return key
            }
        }
        
        // 2. rowsAdapter의 headerItem에서 직접 확인
        // Fallback compares the row header text with category names; two categories with the same
        // name resolve to the first match.
        val title = row?.headerItem?.name
        if (title != null) {
            TvmonScraper.CATEGORY_MAP.forEach { (key, category) ->
                if (category.name == title) return key
            }
        }
        
        return null
    }
    
    /**
     * 초기 카테고리 로딩
     */
    suspend fun loadCategories() {
        // Categories load one after another, each suspending on its page-1 fetch, so rows follow
        // CATEGORY_MAP order and a slow category delays every later one.
        Log.w("TVMON_MAIN", "=== loadCategories: Starting ===")
        
        val categories = TvmonScraper.CATEGORY_MAP
        Log.w("TVMON_MAIN", "Categories to load: ${categories.keys}")
        var successCount = 0
        var failCount = 0
        
        for (category in categories.values) {
            Log.w("TVMON_MAIN", "Loading category: ${category.key} - ${category.name}")
            
            val success = loadCategoryRows(category)
            if (success) successCount++ else failCount++
        }
        
        Log.w("TVMON_MAIN", "=== loadCategories COMPLETE: success=$successCount, fail=$failCount ===")
        Log.w("TVMON_MAIN", "rowsAdapter size: ${rowsAdapter.size()}")
        categoriesLoaded = true
        activity?.runOnUiThread {
            rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size())
        }
    }
    
    /**
     * 카테고리 로우 로딩
     */
    private suspend fun loadCategoryRows(category: Category): Boolean {
        // True only when page 1 succeeded with items; otherwise the category gets no row and no
        // map entries, and any exception becomes false.
        return try {
            Log.w("TVMON_MAIN", "Fetching: ${category.key} from https://tvmon.site${category.path}")
            
            // 첫 페이지 가져오기
            val categoryResult: CategoryResult = contentRepository.value.getCategoryPage(category.key, page = 1)
            Log.w("TVMON_MAIN", "Page 1 for ${category.key}: success=${categoryResult.success}, items=${categoryResult.items.size}")
            
            val firstPageBody = categoryResult.items
            // Sets how far paging goes: maxPage 3 lets pages 2 and 3 load, one per entry into the
            // row.
            val totalPages = categoryResult.pagination.maxPage
            
            if (categoryResult.success && categoryResult.items.isNotEmpty()) {
                val cardPresenter = CardPresenter()
                val cardAdapter = ArrayObjectAdapter(cardPresenter)
                
                categoryResult.items.forEach { item ->
                    Log.d("TVMON_MAIN", " Item: ${item.title} -> thumb: ${item.thumbnail}")
                    cardAdapter.add(item)
                }
                
                val header = HeaderItem(category.name)
                val row = ListRow(header, cardAdapter)
                // UI 업데이트는 메인 스레드에서
                activity?.runOnUiThread {
                    rowsAdapter.add(row)
                }
                
                // 현재 페이지 및 최대 페이지 정보 저장
                currentPages[category.key] = 1
                maxPages[category.key] = totalPages
                loadedItems[category.key] = firstPageBody.toMutableList()
                rowAdapters[category.key] = cardAdapter // adapter 저장
                // A single-page category gets no pageLoading entry; handleRowSelection reads that
                // as not loading and then stops at currentPage < maxPage.
                if (totalPages > 1) {
                    pageLoading[category.key] = false // 1페이지 로드 완료
                }
                
                true
            } else {
                Log.w("TVMON_MAIN", "No items for ${category.key}")
                false
            }
        } catch (e: Exception) {
            Log.e("TVMON_MAIN", "ERROR loading ${category.key}: ${e.javaClass.simpleName}: ${e.message}", e)
            false
        }
    }
    
    /**
     * 특정 카테고리의 특정 페이지를 비동기로 가져옴 (무한 스크롤)
     */
    private suspend fun loadRowPage(category: Category, page: Int): Boolean {
        // Appends a non-empty page to loadedItems and the row's adapter even when success is
        // false, then returns that success flag.
        try {
            // The URL is built for the log line only; the fetch goes through the repository by key
            // and page.
            val url = "https://tvmon.site${category.path}?page=$page"
            Log.w("TVMON_MAIN", "  Loading page $page for ${category.key}: $url")
            
            val categoryResult: CategoryResult = contentRepository.value.getCategoryPage(category.key, page)
            val pageItems = categoryResult.items
            
            Log.w("TVMON_MAIN", "  Page $page response: ${if (categoryResult.success) "OK (${pageItems.size} items)" else "FAILED"}")
            
            if (pageItems.isNotEmpty()) {
                // 기존 아이템 목록에 추가
                val existingItems = loadedItems[category.key] ?: mutableListOf()
                existingItems.addAll(pageItems)
                loadedItems[category.key] = existingItems
                
                // 실제 adapter 데이터 추가
                val adapter = rowAdapters[category.key]
                if (adapter != null) {
                    for (item in pageItems) {
                        adapter.add(item)
                    }
                }
                
                Log.w("TVMON_MAIN", "  -> Added ${pageItems.size} items to adapter, adapter size: ${adapter?.size()}")
            }
            return categoryResult.success
        } catch (e: Exception) {
            // A failed page returns false, so the caller clears the loading flag but keeps the
            // page to fetch again.
            Log.e("TVMON_MAIN", "  ERROR loading page $page for ${category.key}: ${e.message}", e)
            return false
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
    
    // 아이템 선택 콜백: 포커스된 Row 및 위치 확인
    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Fires on every focus move between cards, but only entering a different row leads to
        // paging, so moving along one row loads nothing.
        if (row is ListRow) {
            // 현재 행의 인덱스 가져오기
            val position = rowsAdapter.indexOf(row)
            if (position < 0) return
            
            // 1. 행(Row) 자체가 변경된 경우 페이지 로딩 시작
            if (position != selectedRowIndex) {
                // Recorded before paging, so a row must be left and re-entered to fetch again:
                // rows 0 → 1 → 0 asks for two pages for row 0.
                selectedRowIndex = position
                handleRowSelection(position)
            }
        }
    }

    // 아이템 클릭 이벤트
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        Log.w("TVMON_MAIN", "=== onItemClicked: item=$item, itemViewHolder=$itemViewHolder ===")
        
        when (item) {
            is Content -> {
                Log.w("TVMON_MAIN", "Content clicked: ${item.title}, url=${item.url}")
                try {
                    // The extra key matches the one DetailsActivity reads; a failure to start the
                    // activity is logged and not rethrown.
                    val intent = Intent(requireContext(), DetailsActivity::class.java)
                    intent.putExtra("extra_content", item)
                    startActivity(intent)
                    Log.w("TVMON_MAIN", "Started DetailsActivity successfully")
                } catch (e: Exception) {
                    Log.e("TVMON_MAIN", "ERROR starting DetailsActivity", e)
                }
            }
            else -> {
                Log.w("TVMON_MAIN", "Unknown item type: ${item?.javaClass?.simpleName}")
            }
        }
    }

    /**
     * Guards in order: index in range, key found, no fetch running, currentPage below maxPage; it
     * then marks the key loading and fetches currentPage + 1.
     */
    private fun handleRowSelection(adapterIdx: Int) {
        if (adapterIdx < 0 || adapterIdx >= rowsAdapter.size()) return
        val categoryKey = getCategoryKeyForRow(adapterIdx) ?: return
        if (pageLoading[categoryKey] == true) return
        
        // Missing entries default to 1 and 1, which make currentPage < maxPage false, so a row
        // without recorded state never pages.
        val currentPage = currentPages[categoryKey] ?: 1
        val maxPage = maxPages[categoryKey] ?: 1
        
        Log.w("TVMON_MAIN", "handleRowSelection: $categoryKey currentPage=$currentPage maxPage=$maxPage")
        
        // 현재 페이지가 최대 페이지보다 작을 때만 다음 페이지 로드
        if (currentPage < maxPage) {
            val nextPage = currentPage + 1
            if (pageLoading[categoryKey] == true) return
            val alreadyLoadedPage = currentPages[categoryKey] ?: 0
            if (alreadyLoadedPage >= nextPage) return
            // Set before the coroutine launches, so reselecting the row while the fetch runs
            // returns early at the pageLoading checks.
            pageLoading[categoryKey] = true

            lifecycleScope.launch {
                val category = TvmonScraper.CATEGORY_MAP[categoryKey] ?: return@launch
                val loaded = loadRowPage(category, nextPage)
                pageLoading[categoryKey] = false
                // Advanced when the page was fetched, even with nothing on it; a failed page is
                // fetched again on the next selection.
                if (loaded) currentPages[categoryKey] = nextPage

                // Notifies over the adapter's size after the append; for example, 20 existing
                // cards plus a 20-item page refreshes 40 items from index 0.
                rowAdapters[categoryKey]?.notifyArrayItemRangeChanged(0, rowAdapters[categoryKey]?.size() ?: 0)
            }
        }
    }
}
