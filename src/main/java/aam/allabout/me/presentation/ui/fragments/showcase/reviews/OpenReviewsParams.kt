/*
 * Carries the seller id and an optional parent screen name into the reviews screen. It is written
 * to a Parcel so it can travel in fragment arguments, and writeToParcel and createFromParcel must
 * handle the two strings in the same order.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews

import android.os.Parcel
import android.os.Parcelable

data class OpenReviewsParams(
    var sellerId: String,
    val parentScreenName: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sellerId)
        parcel.writeString(parentScreenName)
    }

    companion object CREATOR : Parcelable.Creator<OpenReviewsParams> {
        override fun createFromParcel(parcel: Parcel): OpenReviewsParams {
            return OpenReviewsParams(
                sellerId = parcel.readString()!!,
                parentScreenName = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OpenReviewsParams?> {
            return arrayOfNulls(size)
        }
    }
}
