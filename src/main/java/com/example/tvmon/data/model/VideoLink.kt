/*
 * Describes one video link and stores it in a Parcel as three strings. The order is type, url,
 * title, and both sides must keep that same order.
 */
package com.example.tvmon.data.model

import android.os.Parcel
import android.os.Parcelable

data class VideoLink(
    val type: String,
    val url: String,
    val title: String = "",
) : Parcelable {
    /**
     * Defaults do not apply here: a title left empty is written and read back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoLink> {
        override fun createFromParcel(parcel: Parcel): VideoLink = VideoLink(parcel)
        override fun newArray(size: Int): Array<VideoLink?> = arrayOfNulls(size)
    }
}
