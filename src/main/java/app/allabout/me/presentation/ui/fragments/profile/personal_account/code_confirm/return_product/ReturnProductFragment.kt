/*
 * Screen for confirming a product return with a code. create stores the name, id and amount from a
 * ProductRequest as arguments, next to the base fragment's own arguments. onInit copies them into
 * the presenter, and the bind methods then show the shop icon, product name, refund subtitle and
 * signed amount from those values.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.ProductRequest
import aam.allabout.me.util.AccountFormatter
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments

class ReturnProductFragment : CodeConfirmBaseFragment<ReturnProductContract.ReturnProductView,
        ReturnProductContract.ReturnProductPresenter>(), ReturnProductContract.ReturnProductView {

    override val presenterClass = ReturnProductContract.ReturnProductPresenter::class

    /**
     * This value is also the boolean argument of both AccountFormatter calls in
     * bindAmountAndToken.
     */
    override fun isAutoSubmitEnabled() = true

    override fun onInit() {
        super.onInit()
        // The !! throws when no arguments were set, and each as String cast throws on a missing or
        // non-string entry, so the fragment should be built through create.
        presenter.productId = arguments!![ARG_PRODUCT_ID] as String
        presenter.productName = arguments!![ARG_PRODUCT_NAME] as String
        presenter.amount = arguments!![ARG_AMOUNT] as String
    }

    override fun bindAvatar(avatarView: ImageView) {
        Glide.with(this)
            .load(R.drawable.ic_shop_white_bg)
            .into(avatarView)
    }

    override fun bindTitle(titleView: TextView) {
        titleView.text = presenter.productName
    }

    override fun bindSubTitle(subTitleView: TextView) {
        subTitleView.text = LocaleUtils.getString(R.string.shop_sells_refund)
    }

    override fun bindAmountAndToken(amountView: TextView, meTokenView: ImageView) {
        // Both formatter calls receive true here, because isAutoSubmitEnabled is fixed.
        val amountColor = AccountFormatter.getColorFor(isAutoSubmitEnabled())
        val amountText = AccountFormatter.formatSignedAmount(isAutoSubmitEnabled(),
                presenter.amount)
        amountView.setTextColor(amountColor)
        amountView.text = amountText
        // Only the amount text is shown; the token icon is hidden.
        meTokenView.hide()
    }

    companion object {
        private const val ARG_PRODUCT_NAME = "args.product_name"
        private const val ARG_PRODUCT_ID = "args.product_id"
        private const val ARG_AMOUNT = "args.amount"

        fun create(params: ProductRequest): ReturnProductFragment {
            return ReturnProductFragment().apply {
                // onInit casts the three product entries back as String. createArguments runs
                // twice: the array for the whole request is spread with *, and the pair for
                // requestCode is added as one more entry.
                withArguments(
                    ARG_PRODUCT_NAME to params.productName,
                    ARG_PRODUCT_ID to params.productId,
                    ARG_AMOUNT to params.amount,
                    *createArguments(params),
                    createArguments(params.requestCode)
                )
            }
        }
    }
}
