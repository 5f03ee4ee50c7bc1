/*
 * Holds one content item: id, title, url, thumbnail and category, the last two defaulting to empty
 * strings. Equality is narrowed to id alone, and Creator rebuilds an item from a Parcel by reading
 * the five strings in the order writeToParcel wrote them.
 */
package com.example.tvmon.data.model

import android.os.Parcel
import android.os.Parcelable

data class Content(
    val id: String,
    val title: String,
    val url: String,
    val thumbnail: String = "",
    val category: String = ""
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(url)
        out.writeString(thumbnail)
        out.writeString(category)
    }

    /**
     * Only id is compared, and hashCode uses only id too. Two items with the same id but different
     * titles are therefore equal, and a set or map key keeps just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Content) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = Creator()
    }

    class Creator : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            // Reads follow writeToParcel's order: id, title, url, thumbnail, category. Each !!
            // throws if a null string is read.
            return Content(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}
