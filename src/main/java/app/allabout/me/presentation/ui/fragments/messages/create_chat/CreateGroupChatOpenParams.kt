/*
 * Carries a chat id, the selected members and a request code into the group-chat screen as a
 * Parcelable. writeToParcel writes the id, the member count, each member as a Serializable and
 * then the request code, and ParamsCreator reads them back in that same order. The target field is
 * not written, so any copy restored from a parcel has a null target.
 */
package app.allabout.me.presentation.ui.fragments.messages.create_chat

import aam.allabout.me.presentation.mvp.FragmentProvider
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import android.os.Parcel
import android.os.Parcelable

class CreateGroupChatOpenParams(
        val id: String?,
        val selectedUsers: Set<SelectedUser> = mutableSetOf(),
        val requestCode: Int = 0
) : Parcelable {
    var target: FragmentProvider? = null

    class ParamsCreator : Parcelable.Creator<CreateGroupChatOpenParams> {
        override fun createFromParcel(parcel: Parcel): CreateGroupChatOpenParams {
            val id = parcel.readString()
            val entities = mutableSetOf<SelectedUser>()
            // The count written first controls how many entries are read; an entry that is not a
            // SelectedUser is skipped, and equal entries collapse into one in the set.
            repeat(parcel.readInt()) {
                (parcel.readSerializable() as? SelectedUser)?.apply {
                    entities.add(this)
                }
            }
            val requestCode = parcel.readInt()
            return CreateGroupChatOpenParams(id, entities, requestCode)
        }

        override fun newArray(size: Int): Array<CreateGroupChatOpenParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(selectedUsers.size)
        selectedUsers.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(requestCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateGroupChatOpenParams> = ParamsCreator()
    }
}
