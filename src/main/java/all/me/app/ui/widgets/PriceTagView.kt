/*
 * Shows a short-formatted price followed by a localized currency word, each colored separately.
 * Setting price always rebuilds the text. Setting status rebuilds it only when the value changes.
 * Nothing is shown until status leaves -1, so price and status can be set in either order.
 */
package all.me.app.ui.widgets

import all.me.app.ui.AppResources
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.AmountFormatter
import all.me.core.utils.ResourceUtils
import all.me.core.utils.setSpanToSubstring

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet

class PriceTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : SafeTextView(context, attrs, defStyleAttr) {

    companion object {}

    //region property price

    var price: Double = 0.0
        set(value) {
            // No equality check here, so assigning the same price still rebuilds the text.
            field = value
            setTextWithColors(value)
        }

    var status: Int = -1
        set(value) {
            if (field == value) {
                return
            }
            field = value

            // Rebuilds with the current price so a status change alone recolors it.
            setTextWithColors(price)
        }
    //endregion

    private fun setTextWithColors(priceAmount: Double) {
        // While status is -1 no text is set at all.
        if (status == -1) {
            return
        }
        val amount = AmountFormatter.formatShort(priceAmount)
        val type = LocaleUtils.getString(AppResources.Strings.personal_account_currency_text_lowercase)
        val text = "$amount $type"
        val spannableText = SpannableString(text)
        // Status 1 uses the common color, and every other status uses regular_15.
        val priceColor = when (status) {
            1 -> ResourceUtils.getColor(AppResources.Colors.common)
            else -> ResourceUtils.getColor(AppResources.Colors.regular_15)
        }
        val currencyColor = ResourceUtils.getColor(AppResources.Colors.regular)
        spannableText.setSpanToSubstring(ForegroundColorSpan(priceColor), amount)
        spannableText.setSpanToSubstring(ForegroundColorSpan(currencyColor), type)
        setText(spannableText)
    }
}
