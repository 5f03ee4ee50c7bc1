/*
 * Describes one episode and stores it in a Parcel as five strings. The order is number, title,
 * url, type, date, and the writing and reading sides must keep that same order.
 */
package com.example.tvmon.data.model

import android.os.Parcel
import android.os.Parcelable

data class Episode(
    val number: String,
    val title: String,
    val url: String,
    val type: String = "webview",
    val date: String = "",
) : Parcelable {
    /**
     * Positional reads must match writeToParcel's order, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(type)
        parcel.writeString(date)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode = Episode(parcel)
        override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)
    }
}
