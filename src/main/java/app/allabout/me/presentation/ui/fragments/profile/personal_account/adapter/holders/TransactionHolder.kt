/*
 * Renders a Transaction as a list row with main text, cause label, coloured amount, date and
 * avatar, and reports taps on the row as ItemClick events. bind stores the transaction and then
 * refreshes either every part or only the parts named by the companion-object diff keys. Each
 * update method reads the stored field. The avatar is either a local drawable chosen by status
 * code or a remote image loaded through Glide with cropping and rounded corners.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import app.allabout.me.R
import app.allabout.me.R.id as ViewIds
import aam.allabout.me.util.AccountFormatter
import aam.allabout.me.util.transaction.TransactionText
import all.me.app.model.Transaction
import all.me.app.utils.UrlUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class TransactionHolder(itemView: View) : BaseViewHolder<Transaction>(itemView) {

    companion object {
        const val TRANSACTION_MAIN_TEXT_KEY = "key_main_text"
        const val TRANSACTION_CAUSE_KEY = "key_cause_text"
        const val TRANSACTION_AMOUNT_KEY = "key_amount"
        const val TRANSACTION_AVATAR_KEY = "key_avatar"
        const val TRANSACTION_DATE_KEY = "key_date"
    }

    /**
     * The click mapping reads this at tap time, so a tap that arrives before the first bind would
     * throw.
     */
    private lateinit var transaction: Transaction
    override fun onLayoutChanged() {
        layoutChanges?.let {
            itemView.clicks().map { ItemClick(transaction) }
                .subscribe(it)
        }
    }

    /**
     * A null diffKeys redraws all five parts. Otherwise the keys are handled in list order and
     * unknown keys are ignored. For example, ["key_amount", "key_date"] updates only the amount
     * and the date, and a repeated key just repeats its update.
     */
    override fun bind(data: Transaction, diffKeys: List<String>?) {
        transaction = data
        if (diffKeys == null) {
            updateMainInfo()
            updateCauseInfo()
            updateAmount()
            updateDate()
            updateAvatar()
        } else {
            for (key in diffKeys) {
                when (key) {
                    TRANSACTION_MAIN_TEXT_KEY -> updateMainInfo()
                    TRANSACTION_CAUSE_KEY -> updateCauseInfo()
                    TRANSACTION_AMOUNT_KEY -> updateAmount()
                    TRANSACTION_AVATAR_KEY -> updateAvatar()
                    TRANSACTION_DATE_KEY -> updateDate()
                }
            }
        }
    }

    private fun updateMainInfo() {
        itemView.findViewById<SafeTextView>(ViewIds.transactionMainInfoView).text =
                TransactionText.getMainText(transaction)
    }

    private fun updateCauseInfo() {
        val text = AccountFormatter.getTransactionTypeLabel(transaction)
        itemView.findViewById<SafeTextView>(ViewIds.transactionCauseInfoView).text = text
    }

    private fun updateAmount() {
        val sign = TransactionText.getAmountSign(transaction)
        // Only a sign exactly equal to "+" selects the positive colour; any other sign returned by
        // TransactionText gets the other colour.
        val color = AccountFormatter.getColorFor(sign == "+")

        itemView.findViewById<SafeTextView>(ViewIds.transactionAmountInfoView)
            .setTextColor(color)
        itemView.findViewById<SafeTextView>(ViewIds.transactionAmountInfoView).text =
            TransactionText.getAmountString(transaction)
    }

    private fun updateDate() {
        itemView.findViewById<SafeTextView>(ViewIds.transactionDateInfoView).text =
                transaction.displayDate
    }

    private fun updateAvatar() {
        val type = transaction.statusCode
        // Status codes 0–2, 3–4 and 8–9 get fixed local drawables; any other code, such as 6 or a
        // negative value, loads a remote avatar. When the transaction's target id is the current
        // user, the author's avatar is shown; otherwise the target's avatar is shown.
        when (type) {
            in 0..2 -> changeHeightBy(R.drawable.ic_adv_company)
            in 3..4 -> changeHeightBy(R.drawable.ic_wallet_grey_bg)
            in 8..9 -> changeHeightBy(R.drawable.ic_shop_grey_bg)
            else -> {
                loadAvatar(
                    if (UrlUtils.isCurrentUser(TransactionText.getTargetId(transaction)))
                        TransactionText.getAuthorAvatar(transaction)
                    else
                        TransactionText.getTargetAvatar(transaction)
                )
            }
        }
    }

    private fun loadAvatar(url: String) {
        itemView.findViewById<SafeImageView>(ViewIds.transactionAvatarView).run {
            // Clears any colour filter on the recycled view. Glide then center-crops the image
            // before rounding its corners by the radiusSmaller dimension in pixels.
            clearColorFilter()
            withRequestManager {
                load(url)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            ResourceUtils.getDimensionPixelSize(R.dimen.radiusSmaller)
                        )
                    )
                    .into(this@run)
            }
        }

    }

    /**
     * Only swaps the avatar drawable and does not change the view's size. A remote avatar still
     * loading into the recycled view is cancelled first, so it can't replace the drawable later.
     */
    private fun changeHeightBy(resId: Int) {
        val view = itemView.findViewById<SafeImageView>(ViewIds.transactionAvatarView)
        withRequestManager { clear(view) }
        view.setImageResource(
            resId
        )
    }
}
