/*
 * Holds one cast entry and writes it to a Parcel as three strings in a fixed order, which Creator
 * reads back in the same order.
 */
package com.example.tvmon.data.model

import android.os.Parcel
import android.os.Parcelable

data class CastMember(
    val name: String,
    val character: String = "",
    val profilePath: String = ""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(character)
        out.writeString(profilePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CastMember> = Creator()
    }

    class Creator : Parcelable.Creator<CastMember> {
        override fun createFromParcel(parcel: Parcel): CastMember {
            // Reads follow writeToParcel's order: name, character, profilePath. Each !! throws if
            // a null string comes back.
            return CastMember(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CastMember?> {
            return arrayOfNulls(size)
        }
    }
}
