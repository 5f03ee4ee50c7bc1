/*
 * Opens DetailsActivity under Robolectric for one drama fixture against the stub site and checks
 * DetailsFragment. It covers the overview row and its three actions, episodes newest first, the
 * cast row and refresh. It also checks how play or an episode click writes watch history through
 * WatchHistoryDao and starts PlaybackActivity. Saved progress is read back from the DAO held in
 * Koin.
 */
package com.example.tvmon

import android.content.Intent
import androidx.leanback.widget.Action
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import org.robolectric.RuntimeEnvironment
import app.detail.DetailsFragment
import app.history.WatchHistoryDao
import com.example.tvmon.data.model.CastMember
import com.example.tvmon.data.model.Content
import com.example.tvmon.data.model.Episode
import com.example.tvmon.ui.detail.DetailsActivity
import com.example.tvmon.ui.playback.PlaybackActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubsite.SiteStub
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DetailsTest : AppTest() {
    /**
     * The content URL is the episode 3 path, which is the one play is expected to open.
     */
    private val content = Content("101", "바람의 계절", "https://tvmon.site/drama/101/3", "https://tvmon.site/img/poster/101.png", "drama")

    private fun openDetails(): Pair<DetailsActivity, DetailsFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
            .putExtra("extra_content", content)
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.details_fragment) as DetailsFragment
        // The three rows are the overview, the episodes and the cast.
        waitUntil { fragment.adapter.size() == 3 }
        return activity to fragment
    }

    private fun DetailsFragment.listRow(title: String) =
        (0 until adapter.size()).map { adapter.get(it) }.filterIsInstance<ListRow>().single { it.headerItem.name == title }

    private fun ListRow.items() = (0 until adapter.size()).map { adapter.get(it) }

    /**
     * Gives null when no watch history row exists for content 101.
     */
    private fun savedEpisodeUrl() = runBlocking { GlobalContext.get().get<WatchHistoryDao>().getByContentId("101") }?.lastEpisodeUrl

    @Test
    fun showsOverviewActionsEpisodesNewestFirstAndCast() {
        // The detail comes late, as over a real network, so the overview row is drawn before it arrives
        val site = SiteStub.start().dispatcher
        SiteStub.start().dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = site.dispatch(request).setHeadersDelay(300, TimeUnit.MILLISECONDS)
        }
        val (activity, fragment) = openDetails()

        val overview = fragment.adapter.get(0) as DetailsOverviewRow
        val actions = overview.actionsAdapter
        // Actions 1, 2 and 3 are present at once, before the delayed detail arrives; 1 is play and
        // 3 is refresh in the tests below.
        assertEquals(listOf(1L, 2L, 3L), (0 until actions.size()).map { (actions.get(it) as Action).id })
        waitUntil { "2022 · 대한민국" in activity.window.decorView.texts() }
        assertTrue("항구 마을로 돌아온 두 사람이 오래된 약속을 다시 마주한다." in activity.window.decorView.texts())
        // Episodes are listed newest first, so episode 3 leads.
        assertEquals(listOf("3화", "2화", "1화"), fragment.listRow("에피소드").items().map { (it as Episode).title })
        assertEquals(listOf("한지수", "오민혁"), fragment.listRow("출연진").items().map { (it as CastMember).name })
    }

    @Test
    fun refreshReplacesTheEpisodesAndCastRows() {
        val (_, fragment) = openDetails()
        var inserted = 0
        fragment.adapter.registerObserver(object : ObjectAdapter.DataObserver() {
            // Only rows inserted after the first load are counted, so just the refresh's rows are
            // seen.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += itemCount
            }
        })

        fragment.onItemViewClickedListener.onItemClicked(null, Action(3L, "새로고침"), null, null)
        // Two inserted rows and three rows in all afterwards means the old episode and cast rows
        // were replaced, not kept.
        waitUntil { inserted == 2 }

        val titles = (1 until fragment.adapter.size()).map { (fragment.adapter.get(it) as ListRow).headerItem.name }
        assertEquals(listOf("에피소드", "출연진"), titles)
    }

    @Test
    fun playSavesProgressAndOpensTheNewestEpisode() {
        val (activity, fragment) = openDetails()

        fragment.onItemViewClickedListener.onItemClicked(null, Action(1L, "재생"), null, null)
        // Play runs asynchronously, so the test waits for a started activity before reading it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, next.component!!.className)
        assertEquals("https://tvmon.site/drama/101/3", next.getStringExtra("extra_url"))
        assertEquals("바람의 계절", next.getStringExtra("extra_title"))
        // Play has also saved the newest episode as the content's last watched one.
        assertEquals("https://tvmon.site/drama/101/3", savedEpisodeUrl())
    }

    @Test
    fun playWhenTheDetailCantBeFetchedOpensNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
            .putExtra("extra_content", content.copy(url = "http://"))
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.details_fragment) as DetailsFragment

        fragment.onItemViewClickedListener.onItemClicked(null, Action(1L, "재생"), null, null)
        waitUntil { ShadowLog.getLogsForTag("TVMON_DETAIL").any { it.msg.startsWith("play: ERROR") } }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anEpisodeClickSavesProgressAndOpensThatEpisode() {
        val (activity, fragment) = openDetails()
        // Index 2 is the oldest, episode 1, because the row lists newest first.
        val episode = fragment.listRow("에피소드").items()[2] as Episode

        fragment.onItemViewClickedListener.onItemClicked(null, episode, null, null)
        // Saved progress uses the clicked episode's URL, and the playback intent carries that
        // episode's title instead of the content's.
        waitUntil { savedEpisodeUrl() == "https://tvmon.site/drama/101/1" }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, next.component!!.className)
        assertEquals("https://tvmon.site/drama/101/1", next.getStringExtra("extra_url"))
        assertEquals("1화", next.getStringExtra("extra_title"))
    }
}
