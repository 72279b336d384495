/*
 * Shows the code-confirmation screen for a product purchase, with a shop icon, the product name, a
 * purchase label and a signed amount. The factory packs the product name, price amount and id into
 * the fragment's arguments along with the base class's own entries. onInit reads those three back
 * and hands them to the presenter, and the bind methods then render the presenter's values.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.product

import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import aam.allabout.me.util.AccountFormatter
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.ProductPurchase
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments

class ProductCodeConfirmFragment : CodeConfirmBaseFragment<ProductCodeConfirmContract.ViewContract, ProductCodeConfirmContract.PresenterContract>(), ProductCodeConfirmContract.ViewContract {
    override val presenterClass = ProductCodeConfirmContract.PresenterContract::class


    companion object {
        fun newInstance(params: ProductPurchase): ProductCodeConfirmFragment {
            val fragment = ProductCodeConfirmFragment()

            // Keys here must match those read in onInit; the spread array and the single pair come
            // from the base class, built from the purchase and its request code.
            fragment.withArguments(
                    "args.product_name" to params.name,
                    "args.price_amount" to params.amount,
                    "args.product_id" to params.productId,
                    *fragment.createArguments(params),
                    fragment.createArguments(params.requestCode)
            )

            return fragment
        }
    }

    override fun onInit() {
        super.onInit()
        with(presenter) {
            // Both arguments!! and the String casts throw if the fragment was built without
            // newInstance or a key is missing.
            name = arguments!!.get("args.product_name") as String
            amount = arguments!!.get("args.price_amount") as String
            setProductId(arguments!!.get("args.product_id") as String)
        }
    }

    override fun bindAvatar(avatarView: ImageView) {
        Glide.with(this).load(R.drawable.ic_shop_white_bg).into(avatarView)
    }

    override fun bindTitle(titleView: TextView) {
        titleView.text = presenter.name
    }

    override fun bindSubTitle(subTitleView: TextView) {

        subTitleView.text = LocaleUtils.getString(R.string.personal_ac_history_type_purchase)
    }

    override fun bindAmountAndToken(amountView: TextView, meTokenView: ImageView) {

        // Colour and sign follow the same auto-submit flag, so the two stay consistent.
        val color: Int = AccountFormatter.getColorFor(isAutoSubmitEnabled())
        val amountText: String = AccountFormatter.formatSignedAmount(isAutoSubmitEnabled(), presenter.amount)

        amountView.setTextColor(color)
        amountView.text = amountText
        meTokenView.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
