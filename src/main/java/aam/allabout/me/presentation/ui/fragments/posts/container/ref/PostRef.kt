/*
 * Carries a reference to a post between Android components by writing its five values into a
 * Parcel and rebuilding them through the static CREATOR field.
 */
package aam.allabout.me.presentation.ui.fragments.posts.container.ref

import all.me.app.utils.ValidationUtils
import android.os.Parcel
import android.os.Parcelable

class PostRef(
    val postId: String,
    private val authorName: String,
    val collection: String?,
    val parentId: String?,
    val reshared: Boolean
) : Parcelable {

    /**
     * This is recomputed on every read from authorName and postId and is never stored.
     */
    val uniqueKey: String
        get() = ValidationUtils.buildPostLink(this.authorName, this.postId)

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel. The boolean is stored as the
     * int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(postId)
        dest.writeString(authorName)
        dest.writeString(collection)
        dest.writeString(parentId)
        dest.writeInt(if (reshared) 1 else 0)
    }

    class PostRefCreator : Parcelable.Creator<PostRef> {
        /**
         * Reads the values back in the order they were written. Any nonzero int restores reshared
         * as true.
         */
        override fun createFromParcel(parcel: Parcel) =
            PostRef(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)

        override fun newArray(size: Int): Array<PostRef?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR = PostRefCreator()
    }
}
