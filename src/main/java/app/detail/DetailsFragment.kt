/*
 * Shows one piece of content on a leanback details screen: an overview row built from the Content
 * passed in the arguments, then episode and cast rows once the repository returns detail. onCreate
 * reads the argument, builds the adapter with the overview row at index 0, starts the first fetch
 * and installs the click listener. Fetched results flow through showDetail, showEpisodes and
 * showCast, and the last two replace any row that has the same header title. The detail field is
 * shared by the description presenter, onResume and the play action, and opening playback sets
 * pendingRefresh so the next resume fetches again.
 */
package app.detail

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import app.repository.HistoryRepository
import com.bumptech.glide.Glide
import com.example.tvmon.R
import com.example.tvmon.data.model.CastMember
import com.example.tvmon.data.model.Content
import com.example.tvmon.data.model.ContentDetail
import com.example.tvmon.data.model.Episode
import com.example.tvmon.ui.playback.PlaybackActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import presenter.EpisodePresenter
import app.repository.ContentRepository

/**
 * Detail page: fetch detail + episodes on demand.
 */
class DetailsFragment : DetailsSupportFragment() {

    /**
     * Resolved through Koin on first use, not at construction.
     */
    private val contentRepository: ContentRepository by inject()
    private val historyRepository: HistoryRepository by inject()

    /**
     * Set in onCreate before setupDetails reads it, so every member that uses it depends on
     * onCreate having run.
     */
    private lateinit var content: Content
    private lateinit var rowsAdapter: ArrayObjectAdapter
    /**
     * Null until a fetch returns. loadDetailInfo stores any returned result, even one with success
     * false, while refreshDetailInfo and showDetail store only successful ones. The description
     * presenter falls back to content while this is null.
     */
    private var detail: ContentDetail? = null
    /**
     * Set by openPlayback and cleared by onResume when it starts the refresh.
     */
    private var pendingRefresh = false
    /**
     * Handed to each EpisodePresenter that showEpisodes creates.
     */
    private var category: String? = null
    private var episodesRowIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.w("TVMON_DETAIL", "=== DetailsFragment onCreate ===")

        // From API 33 (TIRAMISU) the typed getParcelable is used, and below it the deprecated
        // untyped one. Either way, !! throws if the "content" argument is absent, so the fragment
        // must be created with it.
        content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("content", Content::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<Content>("content")!!
        }
        Log.w("TVMON_DETAIL", "Content: ${content.title}, url=${content.url}")

        // Order matters: setupDetails must put the overview row at index 0 before any fetch result
        // reaches showDetail, which casts that row, and before episode and cast rows are appended
        // after it.
        setupDetails()
        loadDetailInfo()
        setOnItemViewClickedListener(ItemViewClickedListener())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes once on the return from playback, and only after a first load has stored a
        // detail, so a resume before that load finishes fetches nothing twice.
        if (pendingRefresh && detail != null) {
            pendingRefresh = false
            refreshDetailInfo()
        }
    }

    /**
     * Maps DetailsOverviewRow to the full-width presenter and ListRow to ListRowPresenter, so the
     * single rowsAdapter can hold the overview row and the later list rows.
     */
    private fun setupDetails() {
        Log.w("TVMON_DETAIL", "setupDetails: Setting up details UI")
        val presenterSelector = ClassPresenterSelector()

        // 배경색과 액션 영역 배경색 지정
        val detailsOverviewRowPresenter = FullWidthDetailsOverviewRowPresenter(DetailsDescriptionPresenter()).apply {
            actionsBackgroundColor = ContextCompat.getColor(requireContext(), R.color.primary)
            backgroundColor = ContextCompat.getColor(requireContext(), R.color.detail_background)
        }

        presenterSelector.addClassPresenter(DetailsOverviewRow::class.java, detailsOverviewRowPresenter)
        presenterSelector.addClassPresenter(ListRow::class.java, ListRowPresenter())

        rowsAdapter = ArrayObjectAdapter(presenterSelector)

        // 콘텐츠 Detail Row
        val detailsOverviewRow = DetailsOverviewRow(content).apply {
            // The placeholder stays when the thumbnail is blank and is shown until Glide delivers
            // the image otherwise.
            imageDrawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.default_background
            )
            if (!content.thumbnail.isBlank()) {
                Glide.with(requireContext()).load(content.thumbnail).centerCrop().dontAnimate().into(OverviewImageTarget(this))
            }

            // The ids 1, 2 and 3 are what ItemViewClickedListener switches on (play, bookmark,
            // refresh), so they must match there and in showDetail.
            val actions = ArrayObjectAdapter().apply {
                add(Action(1L, getString(R.string.play)))
                add(Action(2L, getString(R.string.bookmark)))
                add(Action(3L, "새로고침"))
            }
            actionsAdapter = actions
        }
        rowsAdapter.add(detailsOverviewRow)
        adapter = rowsAdapter

        episodesRowIndex = 1
        Log.w("TVMON_DETAIL", "setupDetails: Done, rowsAdapter size=${rowsAdapter.size()}, episodesRowIndex=$episodesRowIndex")
    }

    /**
     * Runs in lifecycleScope, so the fetch is cancelled with the fragment. Rows are only shown
     * when success is true, and an exception is logged and leaves detail as it was.
     */
    private fun loadDetailInfo() {
        Log.w("TVMON_DETAIL", "loadDetailInfo: Fetching detail for ${content.url}")
        lifecycleScope.launch {
            try {
                val result = contentRepository.getContentDetail(content.url, content.category)

                detail = result
                Log.w("TVMON_DETAIL", "loadDetailInfo: success=${result.success}, episodes=${result.episodes.size}")

                if (result.success) {
                    // activity?. skips the UI update when the fragment is no longer attached;
                    // lifecycleScope already resumes on the main thread, so the block runs right
                    // away.
                    activity?.runOnUiThread { showDetail(result) }
                    if (result.episodes.isNotEmpty()) {
                        activity?.runOnUiThread {
                            showEpisodes(result.episodes)
                        }
                    }
                    if (result.cast.isNotEmpty()) {
                        activity?.runOnUiThread {
                            showCast(result.cast)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("TVMON_DETAIL", "loadDetailInfo: ERROR - ${e.javaClass.simpleName}: ${e.message}", e)
            }
        }
    }

    /**
     * Invoked from the refresh action and from onResume after playback. Unlike loadDetailInfo, it
     * stores the result only on success, so a failed refresh keeps the previous detail on screen
     * and in use by the play action.
     */
    fun refreshDetailInfo() {
        Log.w("TVMON_DETAIL", "refreshDetailInfo: Refreshing detail for ${content.url}")
        lifecycleScope.launch {
            try {
                val result = contentRepository.getContentDetail(content.url, content.category)
                Log.w("TVMON_DETAIL", "refreshDetailInfo: success=${result.success}, episodes=${result.episodes.size}")
                if (result.success) {
                    detail = result
                    activity?.runOnUiThread { showDetail(result) }
                    if (result.episodes.isNotEmpty()) {
                        activity?.runOnUiThread { showEpisodes(result.episodes) }
                    }
                    if (result.cast.isNotEmpty()) {
                        activity?.runOnUiThread { showCast(result.cast) }
                    }
                }
            } catch (e: Exception) {
                Log.e("TVMON_DETAIL", "refreshDetailInfo: ERROR - ${e.javaClass.simpleName}: ${e.message}", e)
            }
        }
    }

    /**
     * Row 0 is always the overview row that setupDetails added. The actions adapter is replaced
     * with a fresh one holding the same three actions.
     */
    private fun showDetail(detail: ContentDetail) {
        this.detail = detail
        val detailsOverviewRow = rowsAdapter.get(0) as DetailsOverviewRow

        // play, bookmark 버튼 포함
        val actions = ArrayObjectAdapter().apply {
            add(Action(1L, getString(R.string.play)))
            add(Action(2L, getString(R.string.bookmark)))
            add(Action(3L, "새로고침"))
        }
        detailsOverviewRow.actionsAdapter = actions
        // Rebinds the overview row so its description shows the fetched detail.
        rowsAdapter.notifyArrayItemRangeChanged(0, 1)
    }

    /**
     * A refresh does not duplicate the row. Example: [overview, episodes, cast] becomes [overview,
     * cast] after the removal and [overview, cast, episodes] after the add; showCast then moves
     * cast to the end, restoring the order.
     */
    private fun showEpisodes(episodes: List<Episode>) {
        val episodesTitle = getString(R.string.episodes)
        // Lookup is by header title, so the string used here and in the HeaderItem below must stay
        // the same.
        val idx = findRowIndex(episodesTitle)
        if (idx >= 0) {
            rowsAdapter.removeItems(idx, 1)
        }

        val listRowAdapter = ArrayObjectAdapter(EpisodePresenter(category))
        episodes.forEachIndexed { index, episode ->
            Log.d("TVMON_DETAIL", " Episode $index: number=${episode.number}, title=${episode.title}, date=${episode.date}")
            listRowAdapter.add(episode)
        }

        val header = HeaderItem(getString(R.string.episodes))
        val listRow = ListRow(header, listRowAdapter)

        activity?.runOnUiThread {
            rowsAdapter.add(listRow)
        }
    }

    /**
     * An empty list returns before the removal, so a refresh that yields no cast leaves the
     * earlier cast row in place.
     */
    fun showCast(cast: List<CastMember>) {
        if (cast.isEmpty()) return

        // This literal serves as both the header text and the lookup key for replacing the row.
        val title = "출연진"
        val idx = findRowIndex(title)
        if (idx >= 0) {
            rowsAdapter.removeItems(idx, 1)
        }

        val castAdapter = ArrayObjectAdapter(CastPresenter())
        cast.forEach { member ->
            castAdapter.add(member)
        }

        val header = HeaderItem(title)
        val listRow = ListRow(header, castAdapter)

        activity?.runOnUiThread {
            rowsAdapter.add(listRow)
        }
    }

    /**
     * Scans rows in order and returns the first ListRow whose header name matches, or -1 if none
     * does. The overview row is skipped by the safe cast.
     */
    fun findRowIndex(title: String): Int {
        for (i in 0 until rowsAdapter.size()) {
            val row = rowsAdapter.get(i) as? ListRow
            if (row != null && row.headerItem.name == title) {
                return i
            }
        }
        return -1
    }

    /**
     * pendingRefresh is set before startActivity, so the onResume that follows the return from
     * playback triggers a refresh. The URL and title are sent as extra_url and extra_title.
     */
    private fun openPlayback(url: String, title: String) {
        Log.w("TVMON_DETAIL", "openPlayback: url=$url, title=$title")
        val intent = Intent(requireContext(), PlaybackActivity::class.java)
        intent.putExtra("extra_url", url)
        intent.putExtra("extra_title", title)
        pendingRefresh = true
        startActivity(intent)
    }

    private inner class DetailsDescriptionPresenter : AbstractDetailsDescriptionPresenter() {
        /** Shows the fetched detail once there is one, and the content passed in until then. */
        override fun onBindDescription(vh: ViewHolder, item: Any) {
            // The field is copied into a local, so every read below sees one value.
            val detail = detail
            // A blank or missing fetched title falls back to the title that came in the arguments.
            vh.title.text = detail?.title?.ifBlank { null } ?: content.title
            // Blank parts are dropped before joining: year "2020" with a blank country gives
            // "2020", and with country "Japan" gives "2020 · Japan".
            vh.subtitle.text = listOf(detail?.year.orEmpty(), detail?.country.orEmpty()).filter { it.isNotBlank() }.joinToString(" · ")
            vh.body.text = detail?.overview.orEmpty()
        }
    }

    /**
     * 출연진 정보를 위한 커스텀 Presenter
     */
    private inner class CastPresenter : Presenter() {
        /**
         * The card is made focusable so that D-pad navigation can land on each cast member.
         */
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val cardView = ImageCardView(parent.context).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                setBackgroundColor(parent.context.getColor(R.color.default_background))
            }
            return ViewHolder(cardView)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            val castMember = item as CastMember
            val cardView = viewHolder.view as ImageCardView

            val context = cardView.context
            val res = context.resources

            cardView.setTitleText(castMember.name)
            // A blank character shows empty text instead of the raw value.
            cardView.setContentText(if (!castMember.character.isBlank()) castMember.character else "")

            // The card dimensions come from resources and are applied to the main image view's
            // layout params on each bind.
            val cardWidth = res.getDimensionPixelSize(R.dimen.cast_card_width)
            val cardHeight = res.getDimensionPixelSize(R.dimen.cast_card_height)

            // 카드 크기 설정
            val layoutParams = cardView.mainImageView.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = cardHeight
            cardView.mainImageView.layoutParams = layoutParams

            // 이미지 로드
            if (!castMember.profilePath.isBlank()) {
                // A blank profilePath uses the default drawable instead of a Glide load.
                Glide.with(context).load(castMember.profilePath).centerCrop().dontAnimate().into(cardView.mainImageView)
            } else {
                // 기본 이미지
                cardView.mainImageView.setImageResource(R.drawable.default_background)
            }
        }

        /**
         * Clears the badge and main images when a card is unbound, so a reused card does not show
         * the previous member's image.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            val cardView = viewHolder.view as ImageCardView
            cardView.setBadgeImage(null)
            cardView.setMainImage(null)
        }
    }

    /**
     * Handles clicks by item type: actions by their id, episodes by saving progress and opening
     * playback, and cast members by doing nothing.
     */
    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            Log.w("TVMON_DETAIL", "onItemClicked: item=$item")

            if (item is Action) {
                when (item.id) {
                    1L -> {
                        // Runs in a coroutine, since the detail may still need to be fetched here
                        // before anything can be opened.
                        lifecycleScope.launch {
                            // If the first load has not finished or failed, detail is fetched
                            // here. A fetch that throws is logged and opens nothing.
                            val currentDetail = detail
                                ?: try {
                                    contentRepository.getContentDetail(content.url, content.category)
                                } catch (e: Exception) {
                                    Log.e("TVMON_DETAIL", "play: ERROR - ${e.javaClass.simpleName}: ${e.message}", e)
                                    return@launch
                                }
                            // A blank playUrl opens the content's own URL and title. Otherwise the
                            // first episode, if any, is saved as progress before the playUrl is
                            // opened. A stored detail whose success was false is used as it is.
                            if (currentDetail.playUrl.isBlank()) {
                                openPlayback(content.url, content.title)
                            } else {
                                val firstEpisode = currentDetail.episodes.firstOrNull()
                                if (firstEpisode != null) {
                                    historyRepository.saveEpisodeProgress(content, firstEpisode)
                                }
                                openPlayback(currentDetail.playUrl, currentDetail.title)
                            }
                        }
                    }
                    2L -> {}
                    3L -> {
                        refreshDetailInfo()
                    }
                }
            } else if (item is Episode) {
                // 북마크 저장
                lifecycleScope.launch {
                    // The save runs in its own coroutine, and openPlayback below is not sequenced
                    // after it completing.
                    historyRepository.saveEpisodeProgress(content, item)
                }
                openPlayback(item.url, item.title)
            } else if (item is CastMember) {
                // 출연진 클릭은 처리하지 않음
            }
        }
    }
}
