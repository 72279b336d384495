/*
 * Action for RETURN_PRODUCT that carries a product id, product name, amount text, price and
 * optional memo through a Parcel.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature

import android.os.Parcel
import android.os.Parcelable

class ReturnProductAction(
    val productId: String,
    val productName: String,
    val amount: String,
    val price: Long,
    val memo: String?
) : FeatureAction(PAFeature.RETURN_PRODUCT) {
    /**
     * The field order here is productId, productName, amount, price, memo, which differs from
     * BuyProductAction's order. createFromParcel must read in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeString(amount)
        parcel.writeLong(price)
        parcel.writeString(memo)
    }

    companion object CREATOR : Parcelable.Creator<ReturnProductAction> {
        override fun createFromParcel(parcel: Parcel): ReturnProductAction {
            // Arguments are read by position, so they line up with the constructor's order, which
            // matches the write order above.
            return ReturnProductAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out ReturnProductAction?> {
            return arrayOfNulls(size)
        }
    }
}
