/*
 * Action for the ADD_BALANCE feature that carries one wallet string across a Parcel.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature

import android.os.Parcel
import android.os.Parcelable

class AddBalanceAction(
    val ethWallet: String
) : FeatureAction(PAFeature.ADD_BALANCE) {
    /**
     * Writes only the wallet string; the feature comes from the constructor, so it is not part of
     * the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ethWallet)
    }

    companion object CREATOR : Parcelable.Creator<AddBalanceAction> {
        /**
         * Reads back the single string written above as the wallet.
         */
        override fun createFromParcel(parcel: Parcel): AddBalanceAction {
            return AddBalanceAction(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out AddBalanceAction?> {
            return arrayOfNulls(size)
        }
    }
}
