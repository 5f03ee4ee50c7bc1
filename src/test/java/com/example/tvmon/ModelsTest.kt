/*
 * Writes each data model to a Parcel and reads it back through its CREATOR, expecting a value
 * equal to the original. The models include a ContentDetail with nested cast, episodes and links,
 * and one with empty lists.
 */
package com.example.tvmon

import android.os.Parcel
import android.os.Parcelable
import com.example.tvmon.data.model.CastMember
import com.example.tvmon.data.model.Category
import com.example.tvmon.data.model.Content
import com.example.tvmon.data.model.ContentDetail
import com.example.tvmon.data.model.Episode
import com.example.tvmon.data.model.VideoLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest : AppTest() {
    /**
     * Writes the value, then rewinds the data position to 0 so the creator reads from the start
     * rather than after the last write. The parcel is recycled in finally even when reading
     * throws.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun everyModelSurvivesAParcelRoundTrip() {
        val content = Content("101", "제목", "https://tvmon.site/drama/101/3", "https://tvmon.site/img/poster/101.png", "drama")
        // Content is compared through its string form instead of equals.
        assertEquals(content.toString(), roundTrip(content, Content.CREATOR).toString())
        val category = Category("drama", "드라마", "/drama")
        assertEquals(category, roundTrip(category, Category.CREATOR))
        val cast = CastMember("배우", "역할", "https://tvmon.site/actor.png")
        assertEquals(cast, roundTrip(cast, CastMember.CREATOR))
        val episode = Episode("2024/01/15", "첫 방송", "https://tvmon.site/drama/101/1", "webview", "2024/01/15")
        assertEquals(episode, roundTrip(episode, Episode.CREATOR))
        val link = VideoLink("play_page", "https://tvmon.site/drama/101/1", "1화")
        assertEquals(link, roundTrip(link, VideoLink.CREATOR))

        val detail = ContentDetail(
            success = true, url = "https://tvmon.site/drama/101", title = "제목", thumbnail = "t", poster = "p",
            overview = "줄거리", country = "대한민국", year = "2022", cast = listOf(cast, CastMember("둘째")),
            episodes = listOf(episode, Episode("2", "2화", "u2")), videoLinks = listOf(link), playUrl = "https://tvmon.site/drama/101/1",
        )
        assertEquals(detail, roundTrip(detail, ContentDetail.CREATOR))
        // Only the required fields and empty lists are given; the defaulted fields must survive
        // the round trip as well.
        assertEquals(ContentDetail(false, "", "", "", episodes = emptyList(), videoLinks = emptyList()),
            roundTrip(ContentDetail(false, "", "", "", episodes = emptyList(), videoLinks = emptyList()), ContentDetail.CREATOR))
    }
}
