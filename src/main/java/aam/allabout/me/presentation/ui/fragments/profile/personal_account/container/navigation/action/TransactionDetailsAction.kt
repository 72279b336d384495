/*
 * Action for TRANSACTION_DETAILS that carries one transaction id string through a Parcel.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature

import android.os.Parcel
import android.os.Parcelable

class TransactionDetailsAction(
    val transactionId: String
) : FeatureAction(PAFeature.TRANSACTION_DETAILS) {
    /**
     * Only the id is written, because the feature comes from the constructor, so the parcel holds
     * a single string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionId)
    }

    companion object CREATOR : Parcelable.Creator<TransactionDetailsAction> {
        override fun createFromParcel(parcel: Parcel): TransactionDetailsAction {
            // Reads back that one string as the transaction id.
            return TransactionDetailsAction(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out TransactionDetailsAction?> {
            return arrayOfNulls(size)
        }
    }
}
