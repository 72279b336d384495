/*
 * Bundles the settings for opening a product list (owner, placement, category, optional status and
 * toolbar, search and layout flags) so they can be passed as Android fragment arguments. The
 * secondary constructor and writeToParcel must read and write the fields in the same order and
 * encoding, and CREATOR connects the two for the platform.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products

import android.os.Parcel
import android.os.Parcelable

data class OpenProductsParams(
    val ownerId: String,
    val placementId: String,
    val category: Int,
    val status: Int?,
    val toolbarVisible: Boolean = true,
    val searchVisible: Boolean = false,
    val toolbarTitle: Int = 0,
    val showExtended: Boolean = false
) : Parcelable {

    /**
     * True when the list is opened for a placement other than the owner's own id.
     */
    val ownerDiffersFromPlacement
        get() = ownerId != placementId

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both places together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ownerId)
        parcel.writeString(placementId)
        parcel.writeInt(category)
        // presence flag, followed by the value only when it is set
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        // Booleans are stored as 1 or 0; the constructor treats any non-zero int as true.
        parcel.writeInt(if (toolbarVisible) 1 else 0)
        parcel.writeInt(if (searchVisible) 1 else 0)
        parcel.writeInt(toolbarTitle)
        parcel.writeInt(if (showExtended) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform looks up this creator to rebuild instances from a Bundle.
     */
    companion object CREATOR : Parcelable.Creator<OpenProductsParams> {
        override fun createFromParcel(parcel: Parcel): OpenProductsParams {
            return OpenProductsParams(parcel)
        }

        override fun newArray(size: Int): Array<OpenProductsParams?> {
            return arrayOfNulls(size)
        }
    }
}
