/*
 * Base Parcelable action that names which PAFeature to open, with a companion of factory methods
 * that build each concrete subclass. The base form writes only the feature's enum name, and its
 * CREATOR turns that name back into a PAFeature. Subclasses pass a fixed feature to this
 * constructor and override writeToParcel with their own payload and companion CREATOR. Callers can
 * reach the creators directly on FeatureAction or through factory, which returns the same
 * companion.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo

import android.os.Parcel
import android.os.Parcelable

open class FeatureAction(
    val feature: PAFeature
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum name is stored rather than the ordinal, so reordering PAFeature constants does
        // not change what is read back.
        parcel.writeString(feature.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureAction> = object : Parcelable.Creator<FeatureAction> {
            // valueOf throws IllegalArgumentException if the stored string names no PAFeature
            // constant.
            override fun createFromParcel(parcel: Parcel) =
                FeatureAction(PAFeature.valueOf(parcel.readString()))

            override fun newArray(size: Int): Array<out FeatureAction?> = arrayOfNulls(size)
        }

        /** The creators below, as callers reach them through FeatureAction.factory. */
        val factory: Companion get() = this

        fun createAttachEmail(email: EmailTransfer?) = AttachEmailAction(email)

        fun createAdIncome() = AdIncomeAction()

        fun createWithdrawal(
            amount: Double,
            ethWallet: String,
            details: AmountTransfer?,
            walletInfo: ExpirableTransfer?
        ) = WithdrawalAction(amount, ethWallet, details, walletInfo)

        fun createEthereumInfo(
            ethWallet: String,
            walletInfo: ExpirableTransfer?
        ) = EthereumInfoAction(ethWallet, walletInfo)

        fun createAddBalance(ethWallet: String) = AddBalanceAction(ethWallet)

        fun createTransferToken(
            recipientInfo: RecipientInfo,
            amount: Long,
            note: String?
        ) = TransferTokenAction(recipientInfo, amount, note)

        fun createAttachWallet() = AttachWalletAction()

        fun createTransactionDetails(transactionId: String) =
            TransactionDetailsAction(transactionId)

        fun createBuyProduct(
            name: String,
            amount: String,
            productId: String,
            price: Long,
            memo: String?
        ) = BuyProductAction(name, amount, productId, price, memo)

        fun createReturnProduct(
            productId: String,
            productName: String,
            amount: String,
            price: Long,
            memo: String?
        ) = ReturnProductAction(productId, productName, amount, price, memo)
    }
}
