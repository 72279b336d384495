/*
 * Action for WITHDRAWAL that carries an amount, a wallet string, optional AmountTransfer details
 * and optional ExpirableTransfer wallet info. The two optional values use different null schemes.
 * details uses an int presence flag with its fields written in place, while walletInfo uses
 * writeParcelable.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

import android.os.Parcel
import android.os.Parcelable

class WithdrawalAction(
    val amount: Double,
    val ethWallet: String,
    val details: AmountTransfer?,
    val walletInfo: ExpirableTransfer?
) : FeatureAction(PAFeature.WITHDRAWAL) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order is amount, wallet, the details flag and fields, then walletInfo, and
        // createFromParcel reads in the same order.
        parcel.writeDouble(amount)
        parcel.writeString(ethWallet)
        // Presence flag, then the value itself when present
        if (details != null) {
            parcel.writeInt(1)
            details.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(walletInfo, flags)
    }

    companion object CREATOR : Parcelable.Creator<WithdrawalAction> {
        override fun createFromParcel(parcel: Parcel): WithdrawalAction {
            return WithdrawalAction(
                parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    AmountTransfer.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readParcelable(WithdrawalAction::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<out WithdrawalAction?> {
            return arrayOfNulls(size)
        }
    }
}
