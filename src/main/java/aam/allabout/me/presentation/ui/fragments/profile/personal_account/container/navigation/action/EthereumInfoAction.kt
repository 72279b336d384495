/*
 * Action for ETHEREUM_INFO that carries a wallet string and an optional ExpirableTransfer. They
 * are written as a string followed by a parcelable.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

import android.os.Parcel
import android.os.Parcelable

class EthereumInfoAction(
    val ethWallet: String,
    val walletInfo: ExpirableTransfer?
) : FeatureAction(PAFeature.ETHEREUM_INFO) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ethWallet)
        // writeParcelable stores the class name before the contents and accepts null, so
        // walletInfo may be absent.
        parcel.writeParcelable(walletInfo, flags)
    }

    companion object CREATOR : Parcelable.Creator<EthereumInfoAction> {
        override fun createFromParcel(parcel: Parcel): EthereumInfoAction {
            return EthereumInfoAction(
                parcel.readString(),
                parcel.readParcelable(EthereumInfoAction::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<out EthereumInfoAction?> {
            return arrayOfNulls(size)
        }
    }
}
