/*
 * Shows the sold count, the income and the review count for a sold showcase header. bind redraws
 * all three when changes is null, and otherwise only the parts named by the KEY_ constants. Sold
 * count and income both take their Counters from selectStats, so a partial update uses the same
 * counter as a full one.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.holder

import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.soldheader.SoldShowcaseHeader
import all.me.app.model.product.Counters
import all.me.app.model.product.Showcase
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.utils.AmountFormatter
import android.view.View
import app.allabout.me.R
import kotlinx.android.synthetic.main.frame_product_sold_header.view.*

class SoldStatsHolder(
        itemView: View
) : BaseViewHolder<SoldShowcaseHeader>(itemView) {

    override fun bind(data: SoldShowcaseHeader, changes: List<String>?) {
        val showcase = data.showcase
        if (changes == null) {
            bindSoldCount(showcase)
            bindIncome(showcase)
            bindReviewCount(showcase.reviews)
        } else {
            // Keys not listed below are skipped, and the review count comes straight from the
            // showcase, not from either counter.
            changes.forEach {
                when (it) {
                    KEY_SOLD_COUNTER -> bindSoldCount(showcase)
                    KEY_REVIEWES -> bindReviewCount(showcase.reviews)
                    KEY_INCOME -> bindIncome(showcase)
                }
            }
        }
    }

    // totalCounter is used when isUserCollectionAnd returns true for the result of
    // UrlUtils.isCurrentUser on the showcase id; every other case falls back to counter.
    private fun selectStats(showcase: Showcase) =
            if (showcase.isUserCollectionAnd(UrlUtils.isCurrentUser( showcase.id))) {
                showcase.totalCounter
            } else {
                showcase.counter
            }

    private fun bindSoldCount (showcase: Showcase){
        val counter: Counters = selectStats(showcase)
        itemView.soldCountView
                .text = counter.reserved.toString()
    }

    private fun bindIncome(showcase: Showcase) {
        val counter: Counters = selectStats(showcase)
        // The text is the short-formatted score, one space, then the lowercase currency string.
        val formattedIncome = "${AmountFormatter.formatShort(counter.score)} ${LocaleUtils.getString(R.string.personal_account_currency_text_lowercase)}"
        itemView.incomeValueView.text = formattedIncome
    }

    private fun bindReviewCount(reviews: Int) {
        itemView.reviewCountView
                .text = reviews.toString()
    }

    companion object {
        const val KEY_SOLD_COUNTER = "key_sold_count"
        const val KEY_REVIEWES = "key_reviews"
        const val KEY_INCOME = "key_income"
    }
}
