package all.me.core.utils

import all.me.core.locale.LocaleUtils2
import java.util.Locale

/**
 * Countries are named by their ISO 3166 two-letter code.
 */
object CountryUtils {

    /**
     * The drawable flag_<code>, or 0 when the app has none for this country.
     */
    @JvmStatic
    fun getFlagResource(countryCode: String?): Int {
        if (countryCode.isNullOrEmpty()) return 0
        return appContext.resources.getIdentifier("flag_" + countryCode.toLowerCase(Locale.US), "drawable", appContext.packageName)
    }

    /**
     * The country's name in the chosen language.
     */
    @JvmStatic
    fun getDisplayCountry(countryCode: String?): String =
            Locale("", countryCode ?: "").getDisplayCountry(LocaleUtils2.locale ?: Locale.getDefault())

    /**
     * The code of the country the device is set to.
     */
    @JvmStatic
    fun getCurrentCountryName(): String = LocaleUtils2.getCountry()
}
