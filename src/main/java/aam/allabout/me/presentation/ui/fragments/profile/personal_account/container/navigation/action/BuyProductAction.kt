/*
 * Action for BUY_PRODUCT that carries a product name, amount text, product id, price and optional
 * memo. writeToParcel and createFromParcel share one fixed field order.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature

import android.os.Parcel
import android.os.Parcelable

class BuyProductAction(
    val name: String,
    val amount: String,
    val productId: String,
    val price: Long,
    val memo: String?
) : FeatureAction(PAFeature.BUY_PRODUCT) {
    /**
     * The order is name, amount, productId, price, memo. createFromParcel reads in exactly this
     * order, so changing only one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(amount)
        parcel.writeString(productId)
        parcel.writeLong(price)
        // Parcel.writeString accepts null, so an absent memo reads back as null.
        parcel.writeString(memo)
    }

    companion object CREATOR : Parcelable.Creator<BuyProductAction> {
        override fun createFromParcel(parcel: Parcel): BuyProductAction {
            return BuyProductAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out BuyProductAction?> {
            return arrayOfNulls(size)
        }
    }
}
