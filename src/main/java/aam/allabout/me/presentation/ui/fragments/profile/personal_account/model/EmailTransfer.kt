/*
 * Carries an email string along with the time inherited from ExpirableTransfer, and parcels both.
 * isStale is true when the base check says expired or the stored email differs from the argument.
 * writeToParcel writes time then email, and the creator reads them back in that same order.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.model

import android.os.Parcel
import android.os.Parcelable

class EmailTransfer(
        time: Long,
        val email: String
) : ExpirableTransfer(time) {
    fun isStale(email: String): Boolean = isExpired || this.email != email

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(email)
    }

    class EmailTransferCreator : Parcelable.Creator<EmailTransfer> {
        override fun createFromParcel(parcel: Parcel): EmailTransfer = EmailTransfer(parcel.readLong(), parcel.readString()!!)

        override fun newArray(size: Int): Array<EmailTransfer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailTransfer> = EmailTransferCreator()
    }
}
