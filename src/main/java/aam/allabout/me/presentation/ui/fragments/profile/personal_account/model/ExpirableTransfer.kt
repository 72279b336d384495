/*
 * Holds a millisecond timestamp and decides whether it still counts as fresh. A time of -1 is
 * never fresh; otherwise the elapsed time, truncated to whole seconds, must be under 60. For
 * example, 59,999 ms ago gives 59 and is fresh, while 60,000 ms gives 60 and is expired. Only time
 * is parcelled.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.model

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

open class ExpirableTransfer(
        open var time: Long
) : Parcelable {

    private val isFresh: Boolean
        get() = if (time == -1L) {
            false
        } else {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time) < TimeUnit.MINUTES.toSeconds(1)
        }

    val isExpired: Boolean
        get() = !isFresh

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
    }

    class ExpirableTransferCreator : Parcelable.Creator<ExpirableTransfer> {
        override fun createFromParcel(parcel: Parcel): ExpirableTransfer = ExpirableTransfer(parcel.readLong())

        override fun newArray(size: Int): Array<ExpirableTransfer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpirableTransfer> = ExpirableTransferCreator()
    }
}
