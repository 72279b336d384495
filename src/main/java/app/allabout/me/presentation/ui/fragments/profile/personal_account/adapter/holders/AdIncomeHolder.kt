/*
 * Binds an AdIncome item into a list row that shows the formatted income amount and two date
 * labels from AccountFormatter. Taps anywhere on the row become ItemClick events carrying the
 * bound item. bind stores the item first, so the update methods and the click mapping always read
 * the latest data.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.AdIncome
import aam.allabout.me.util.AccountFormatter
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.AmountFormatter
import android.view.View

class AdIncomeHolder(itemView: View) : BaseViewHolder<AdIncome>(itemView) {

    companion object {
        const val AD_INCOME_KEY = "key_income"
    }

    private lateinit var adIncome: AdIncome

    override fun onLayoutChanged() {
        layoutChanges?.let {
            itemView.clicks()
                .map { ItemClick(adIncome) }
                .subscribe(it)
        }
    }

    /**
     * A null diffKeys redraws all three texts. A non-null list refreshes only the income, and only
     * when it contains AD_INCOME_KEY. For example, ["key_income"] rewrites just the amount, while
     * an empty list or other keys leave the views unchanged.
     */
    override fun bind(data: AdIncome, diffKeys: List<String>?) {
        adIncome = data
        if (diffKeys == null) {
            updateIncome()
            updateDate()
            updateNextDate()
        } else if (diffKeys.contains(AD_INCOME_KEY)) {
            updateIncome()
        }
    }

    private fun updateIncome() {
        itemView.findViewById<SafeTextView>(ViewIds.incomeAmountView).text =
                AmountFormatter.formatShort(adIncome.income)
    }

    private fun updateDate() {
        itemView.findViewById<SafeTextView>(ViewIds.adIncomeDate).text =
            AccountFormatter.firstDayLabel
    }

    private fun updateNextDate() {
        itemView.findViewById<SafeTextView>(ViewIds.adIncomeNextDate).text =
            AccountFormatter.firstDayNextMonthLabel
    }

}
