package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo

import android.os.Parcel
import android.os.Parcelable

class TransferTokenAction(
    val recipientInfo: RecipientInfo,
    val amount: Long,
    val note: String?
) : FeatureAction(PAFeature.TRANSFER_TOKEN) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written inline with no null flag or class name. recipientInfo must therefore be
        // non-null, and it is read back first through RecipientInfo.CREATOR directly.
        recipientInfo.writeToParcel(parcel, 0)
        // amount and note follow recipientInfo's fields, so reading must consume those fields
        // before them.
        parcel.writeLong(amount)
        parcel.writeString(note)
    }

    companion object CREATOR : Parcelable.Creator<TransferTokenAction> {
        override fun createFromParcel(parcel: Parcel): TransferTokenAction {
            return TransferTokenAction(
                RecipientInfo.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out TransferTokenAction?> {
            return arrayOfNulls(size)
        }
    }
}
