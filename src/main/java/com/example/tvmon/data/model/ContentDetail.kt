/*
 * Holds the fields of one content item's detail and flattens them into an Android Parcel and back,
 * so it can travel between components. writeToParcel and the Parcel constructor must use the same
 * order: the boolean, seven strings, then cast, episodes and videoLinks, each as a count followed
 * by its items, then playUrl. Each nested item is written and read by its own class's parcel
 * methods.
 */
package com.example.tvmon.data.model

import android.os.Parcel
import android.os.Parcelable

data class ContentDetail(
    val success: Boolean,
    val url: String,
    val title: String,
    val thumbnail: String,
    val poster: String = "",
    val overview: String = "",
    val country: String = "",
    val year: String = "",
    val cast: List<CastMember> = emptyList(),
    val episodes: List<Episode>,
    val videoLinks: List<VideoLink>,
    val playUrl: String = "",
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; a mismatch shifts every later value into
     * the wrong field, and !! throws if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        success = parcel.readInt() != 0,
        url = parcel.readString()!!,
        title = parcel.readString()!!,
        thumbnail = parcel.readString()!!,
        poster = parcel.readString()!!,
        overview = parcel.readString()!!,
        country = parcel.readString()!!,
        year = parcel.readString()!!,
        cast = mutableListOf<CastMember>().apply {
            // The count read just before decides how many records follow, e.g. a count of 2 reads
            // two CastMember records.
            repeat(parcel.readInt()) {
                add(CastMember.CREATOR.createFromParcel(parcel))
            }
        },
        episodes = mutableListOf<Episode>().apply {
            repeat(parcel.readInt()) {
                add(Episode.CREATOR.createFromParcel(parcel))
            }
        },
        videoLinks = mutableListOf<VideoLink>().apply {
            repeat(parcel.readInt()) {
                add(VideoLink.CREATOR.createFromParcel(parcel))
            }
        },
        playUrl = parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored as 1 or 0, and read back as true for any nonzero int.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(poster)
        parcel.writeString(overview)
        parcel.writeString(country)
        parcel.writeString(year)
        // The size goes first so the reader knows how many items to read; an empty list writes
        // only 0.
        parcel.writeInt(cast.size)
        cast.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(episodes.size)
        episodes.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(videoLinks.size)
        videoLinks.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(playUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this companion by the name CREATOR when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<ContentDetail> {
        override fun createFromParcel(parcel: Parcel): ContentDetail = ContentDetail(parcel)
        override fun newArray(size: Int): Array<ContentDetail?> = arrayOfNulls(size)
    }
}
