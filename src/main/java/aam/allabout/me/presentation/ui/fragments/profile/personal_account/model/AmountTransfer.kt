/*
 * Carries an amount string along with the time inherited from ExpirableTransfer, and parcels both.
 * isStale is true when the base check says expired or the stored amount differs from the argument.
 * writeToParcel writes time then amount, and the creator reads them back in that same order.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.model

import android.os.Parcel
import android.os.Parcelable

class AmountTransfer(
        time: Long,
        val amount: String
) : ExpirableTransfer(time) {
    fun isStale(amount: String): Boolean = isExpired || this.amount != amount

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(amount)
    }

    class AmountTransferCreator : Parcelable.Creator<AmountTransfer> {
        override fun createFromParcel(parcel: Parcel): AmountTransfer = AmountTransfer(parcel.readLong(), parcel.readString()!!)

        override fun newArray(size: Int): Array<AmountTransfer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AmountTransfer> = AmountTransferCreator()
    }
}
