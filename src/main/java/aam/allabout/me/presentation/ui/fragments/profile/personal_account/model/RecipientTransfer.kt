/*
 * Carries a recipient id and an amount with the inherited time. isStale is true when the time has
 * expired or either stored value differs from its argument, so a change to just the recipient or
 * just the amount is enough. Parcelling writes time, recipientId and amount, and the creator reads
 * them in that order.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.model

import android.os.Parcel
import android.os.Parcelable

class RecipientTransfer(
        time: Long,
        val recipientId: String,
        val amount: String
) : ExpirableTransfer(time) {
    fun isStale(recipientId: String, amount: String): Boolean = isExpired || this.recipientId != recipientId || this.amount != amount

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(recipientId)
        parcel.writeString(amount)
    }

    class RecipientTransferCreator : Parcelable.Creator<RecipientTransfer> {
        override fun createFromParcel(parcel: Parcel): RecipientTransfer = RecipientTransfer(
                time = parcel.readLong(),
                recipientId = parcel.readString()!!,
                amount = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<RecipientTransfer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientTransfer> = RecipientTransferCreator()
    }
}
