/*
 * Carries the product id and two flags to the viewer screen through a Parcel. writeToParcel writes
 * a string and then two ints, and CREATOR reads them back in that same order. Booleans are stored
 * as 1 or 0.
 */
package allabout.me.presentation.ui.fragments.showcase.viewer

import android.os.Parcel
import android.os.Parcelable

/** The name the screens and the navigator open the product viewer with. */
typealias OpenProductViewerParams = ViewerParams

/**
 * allowComments is private, so outside this class only the parcel round trip uses it.
 */
class ViewerParams(val productId: String, var showLiked: Boolean = false, private val allowComments: Boolean = false) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(productId)
            writeInt(if (showLiked) 1 else 0)
            // The order of these writes must match the reads in createFromParcel.
            writeInt(if(allowComments) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ViewerParams> {
        override fun createFromParcel(parcel: Parcel) =
                ViewerParams(parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ViewerParams?> = arrayOfNulls(size)
    }
}
