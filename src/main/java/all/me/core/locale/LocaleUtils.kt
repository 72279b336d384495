/*
 * Gives Java static entry points that each forward to LocaleUtils2. Texts, string arrays and the
 * current language code all come from there.
 */
package all.me.core.locale

/**
 * Texts by resource id in the chosen language, read from the tables that LocaleUtils2 loads.
 */
object LocaleUtils {

    /**
     * The five string methods hand the same id to the same LocaleUtils2 call, so they return the
     * same text and differ only in name.
     */
    @JvmStatic
    fun getString(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

    @JvmStatic
    fun get(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

    @JvmStatic
    fun localize(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

    @JvmStatic
    fun stringGlobalResource(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

    @JvmStatic
    fun getLocalizedString(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

    /**
     * Arrays use LocaleUtils2's own array method, not the single-string one.
     */
    @JvmStatic
    fun getStringArray(resId: Int): Array<String> = LocaleUtils2.getLocalizedStringArray(resId)

    @JvmStatic
    fun getCurrentLanguageCode(): String = LocaleUtils2.getCurrentLanguageCode()
}
