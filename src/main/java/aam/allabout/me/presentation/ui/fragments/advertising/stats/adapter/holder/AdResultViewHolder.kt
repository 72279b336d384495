/*
 * Binds a ResultStats item into a summary card showing an action, a budget with a localized
 * currency word, a duration formatted as days, an age text and an optional place. The five title
 * rows get their start icons once, in the constructor, and the localized action labels are also
 * read once per holder. bind then only fills in text, shows or hides the geo rows, and picks the
 * card's bottom padding.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder

import aam.allabout.me.R.id.actionTitle
import aam.allabout.me.R.id.ageTitle
import aam.allabout.me.R.id.budgetTitle
import aam.allabout.me.R.id.durationTitle
import aam.allabout.me.R.id.geoDataTitle
import aam.allabout.me.R.id.resultActionText
import aam.allabout.me.R.id.resultAgeText
import aam.allabout.me.R.id.resultBudgetText
import aam.allabout.me.R.id.resultDurationText
import aam.allabout.me.R.id.resultGeodataText
import aam.allabout.me.R.id.resultParent
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.ResultStats
import aam.allabout.me.util.date.DateHelper
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleArrays
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setDrawableStart
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.allabout.me.R
import org.jetbrains.anko.bottomPadding

internal class AdResultViewHolder(itemView: View) : BaseViewHolder<ResultStats>(itemView) {

    companion object {
        private val expandedHeight = ResourceUtils.dpToPxInt(130)
        private val collapsedHeight = ResourceUtils.dpToPxInt(24)
    }

    /**
     * Localized action labels, loaded once when the holder is created. data.action is used as an
     * index into this array, so it must lie between 0 and the array's last index.
     */
    private val actionTexts: Array<String>

    init {
        itemView.findViewById<SafeTextView>(actionTitle).setDrawableStart(R.drawable.icon_action)
        itemView.findViewById<SafeTextView>(budgetTitle).setDrawableStart(R.drawable.icon_budget)
        itemView.findViewById<SafeTextView>(durationTitle).setDrawableStart(R.drawable.icon_duration)
        itemView.findViewById<SafeTextView>(ageTitle).setDrawableStart(R.drawable.icon_age)
        itemView.findViewById<SafeTextView>(geoDataTitle).setDrawableStart(R.drawable.icon_geo)

        actionTexts = LocaleArrays.getLocalizedStringArray(R.array.new_ad_actions_texts)
    }

    override fun bind(data: ResultStats, payloads: List<String>?) = with(itemView) {
        val currency: String = LocaleUtils.getString(R.string.personal_account_currency_text_lowercase)

        findViewById<SafeTextView>(resultActionText).text = actionTexts[data.action]
        // Budget and currency word are joined by one space, so a budget of 50 shows as 50 followed
        // by the currency string.
        findViewById<SafeTextView>(resultBudgetText).text = "${data.budget} $currency"
        findViewById<SafeTextView>(resultDurationText).text = DateHelper.formatDays(data.duration)
        findViewById<SafeTextView>(resultAgeText).text = data.genderRange

        val placeName: String? = data.placeName
        // The geo title and its value are shown or hidden together. The show calls matter when an
        // earlier bind on this holder hid both views because it had no place.
        if (placeName != null) {
            findViewById<SafeTextView>(geoDataTitle).show()
            findViewById<SafeTextView>(resultGeodataText).show()
            findViewById<SafeTextView>(resultGeodataText).text = placeName
        } else {
            findViewById<SafeTextView>(geoDataTitle).hide()
            findViewById<SafeTextView>(resultGeodataText).hide()
        }

        // The flag chooses 130 dp of bottom padding instead of 24 dp. Both sizes are converted to
        // pixels once, in the companion object.
        findViewById<ConstraintLayout>(resultParent).bottomPadding =
                if (data.showBottomPadding) expandedHeight else collapsedHeight
    }
}
