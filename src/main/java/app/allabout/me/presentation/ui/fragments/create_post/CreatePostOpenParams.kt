/*
 * Carries the values that open the post-creation screen across Android component boundaries by
 * hand-written Parcel packing. writeToParcel and Creator.createFromParcel must use the same field
 * order, because the Parcel holds values with no names.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import android.os.Parcel
import android.os.Parcelable

data class CreatePostOpenParams(
  val authorId: String,
  val authorAtSignName: String,
  val authorHasOwnerFlag: Boolean,
  val authorIsPrivate: Boolean,
  val authorCollection: String,
  val postId: String?,
  val canChangeAuthor: Boolean,
  val openGallery: Boolean
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Fields go out in constructor order, with each Boolean written as 1 or 0; reordering them here
   * without also changing createFromParcel would scramble every field after the change.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(this.authorId)
    parcel.writeString(this.authorAtSignName)
    parcel.writeInt(if (this.authorHasOwnerFlag) 1 else 0)
    parcel.writeInt(if (this.authorIsPrivate) 1 else 0)
    parcel.writeString(this.authorCollection)
    parcel.writeString(this.postId)
    parcel.writeInt(if (this.canChangeAuthor) 1 else 0)
    parcel.writeInt(if (this.openGallery) 1 else 0)
  }

  class Creator : Parcelable.Creator<CreatePostOpenParams> {
    /**
     * Reads the fields back in the written order, and any nonzero int becomes true. The !! throws
     * if any of the three required strings was written as null; postId stays nullable.
     */
    override fun createFromParcel(parcel: Parcel): CreatePostOpenParams =
      CreatePostOpenParams(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
      )

    override fun newArray(size: Int): Array<CreatePostOpenParams?> = arrayOfNulls(size)
  }


  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CreatePostOpenParams> = Creator()
  }
}
