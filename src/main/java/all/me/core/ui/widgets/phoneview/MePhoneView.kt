/*
 * Builds a phone-number input from the child views made by PhoneViewLayout and links them to a
 * presenter. Clicks on the country area flow out through countryClickObservable, and showCountry
 * writes the chosen dial code and flag back. Callers read the typed number and the code, observe
 * text changes, and switch the line above between an error and the prompt.
 */
package all.me.core.ui.widgets.phoneview

import all.me.core.ad.Country
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.R
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.widgets.edittext.Callback
import all.me.core.ui.widgets.phoneview.PhoneViewContract.CountryPickerView
import all.me.core.utils.CountryUtils
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.Observable

/**
 * Widget with phone EditText and Country TextView
 */
class MePhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Callback, CountryPickerView {

    /**
     * Initialised before the init block below, which needs these views to exist already.
     */
    private val layout = PhoneViewLayout(this)

    init {
        addView(layout.hintView)
        addView(layout.countryIconView)
        addView(layout.countryArrowView)
        addView(layout.countryCodeView)
        addView(layout.editText)
        addView(layout.bottomLine)
        // Added last so that this empty overlay sits above the icon, arrow and code and receives
        // their touches.
        addView(layout.countryView)
    }

    override val countryClickObservable
        get() = ViewClicks.clicks(layout.countryView).map {}

    override fun showCountry(country: Country) {
        layout.countryCodeView.text = country.getDialCode()
        layout.countryIconView.setImageResource(CountryUtils.getFlagResource(country.name))
    }

    fun observePhone(): Observable<String> = ViewClicks.textChanges(layout.editText)

    fun getPhone(): String = layout.editText.text.toString()

    /**
     * Drops every plus sign from the shown dial code, so "+44" becomes "44".
     */
    fun getCode(): String = layout.countryCodeView.text.toString().replace("+", "")


    fun showError(error: String) {
        layout.hintView.apply {
            text = error
            setTextColor(ResourceUtils.getColor(R.color.common))
        }
    }

    /**
     * Restores the text and colour the hint view is created with, which undoes showError.
     */
    fun showHint() {
        layout.hintView.apply {
            text = LocaleUtils2.getStringByName("prompt_phone_number")
            setTextColor(ResourceUtils.getColor(R.color.regular_50))
        }
    }

    /**
     * Callback hook that brings up the keyboard on the phone field.
     */
    override fun perform() {
        layout.editText.showKeyboard()
    }

    companion object

}
