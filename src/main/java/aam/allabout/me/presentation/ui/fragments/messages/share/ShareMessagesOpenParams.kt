/*
 * Carries what the share screen needs: the origin conversation, an optional origin dialog user and
 * the message ids. Only those three values are written to a parcel, so fragment and requestCode
 * are not restored, and a recreated copy has fragment null and requestCode 0.
 */
package aam.allabout.me.presentation.ui.fragments.messages.share

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

data class ShareMessagesOpenParams(
        val originConversationId: String,
        val originDialogUserId: String?,
        val messageIds: List<String>
) : Parcelable {

    var fragment: Fragment? = null
    val requestCode = 0
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // The write order must match the read order in createFromParcel.
        with(parcel!!) {
            writeString(originConversationId)
            writeString(originDialogUserId)
            writeStringList(messageIds)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareMessagesOpenParams> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ShareMessagesOpenParams(
                        readString(),
                        readString(),
                        createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<ShareMessagesOpenParams?> = arrayOfNulls(size)
        }
    }
}
