/*
 * Holds one category as three strings: key, name and path. writeToParcel writes them in that
 * order, and Creator rebuilds the object by reading them back in the same order.
 */
package com.example.tvmon.data.model

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val key: String,
    val name: String,
    val path: String
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(name)
        out.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = Creator()
    }

    class Creator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // The order must match writeToParcel. All three fields are strings, so a mismatch
            // would swap values without any error.
            return Category(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
