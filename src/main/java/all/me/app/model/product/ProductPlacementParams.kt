/*
 * Carries an id and the name of the collection it belongs to, parsed by Gson from the _id and
 * collection keys and passed between Android components as a Parcelable.
 */
package all.me.app.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductPlacementParams(
    @SerializedName("_id") val _id: String,
    @SerializedName("collection") private val collection: String
) : Parcelable {

    val isMagazine: Boolean
        get() = collection == "magazines"

    override fun describeContents() = 0

    /**
     * Writes _id and then collection; createFromParcel reads them in the same order, so both must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(collection)
    }

    class ProductPlacementParamsCreator : Parcelable.Creator<ProductPlacementParams> {
        override fun createFromParcel(parcel: Parcel) = ProductPlacementParams(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<ProductPlacementParams?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ProductPlacementParamsCreator()
    }
}
