/*
 * Describes a showcase category by id, localisation keys for its title and description, an image
 * URL and a display position. It is a Parcelable so it can be passed between Android components,
 * and equality and hashing cover all five values.
 */
package all.me.app.model.product

import android.os.Parcel
import android.os.Parcelable
import all.me.core.ad.Entity

class ShowcaseCategory(
    _id: String,
    val titleLocaliseKey: String?,
    val descriptionLocaliseKey: String?,
    val imageUrl: String?,
    val position: Int
) : Entity(_id), Parcelable {

    private var categoryId = _id

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowcaseCategory) return false

        if (categoryId != other.categoryId) return false
        if (titleLocaliseKey != other.titleLocaliseKey) return false
        if (descriptionLocaliseKey != other.descriptionLocaliseKey) return false
        if (imageUrl != other.imageUrl) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + (titleLocaliseKey?.hashCode() ?: 0)
        result = 31 * result + (descriptionLocaliseKey?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "ShowcaseCategory(_id=$categoryId, titleLocaliseKey=$titleLocaliseKey, descriptionLocaliseKey=$descriptionLocaliseKey, imageUrl=$imageUrl, position=$position)"
    }

    /**
     * Field order here must match the argument order in createFromParcel: id, title key,
     * description key, image URL, then position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(titleLocaliseKey)
        parcel.writeString(descriptionLocaliseKey)
        parcel.writeString(imageUrl)
        parcel.writeInt(position)
    }


    /**
     * Rebuilds the category by reading four strings and one int in write order; reading them out
     * of order would shift values into the wrong fields.
     */
    class ShowcaseCategoryCreator : Parcelable.Creator<ShowcaseCategory> {
        override fun createFromParcel(parcel: Parcel) = ShowcaseCategory(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<ShowcaseCategory?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ShowcaseCategoryCreator()
    }


}
