/*
 * Describes one entry of the message options menu and lets it travel inside fragment arguments as
 * a Parcelable. writeToParcel stores the four ints in declaration order, and OptionCreator reads
 * them back in the same order, so adding or reordering a field must change both sides together.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.optionsmenu

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.allabout.me.R

class MessageOption(
    val optionId: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val titleKey: Int,
    @ColorRes val colorRes: Int = R.color.regular
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(optionId)
        parcel.writeInt(iconRes)
        parcel.writeInt(titleKey)
        parcel.writeInt(colorRes)
    }

    class OptionCreator : Parcelable.Creator<MessageOption> {
        override fun createFromParcel(`in`: Parcel): MessageOption {
            // The constructor argument order matches the write order: id, icon, title, colour.
            return MessageOption(`in`.readInt(), `in`.readInt(), `in`.readInt(), `in`.readInt())
        }

        override fun newArray(size: Int): Array<MessageOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageOption> = OptionCreator()
    }
}
