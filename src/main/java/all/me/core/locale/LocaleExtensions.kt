/*
 * Offers several spellings of one lookup, each passing a string resource id to
 * LocaleUtils2.getLocalizedString.
 */
package all.me.core.locale

fun getCurrentLanguageCode(): String = LocaleUtils2.getCurrentLanguageCode()

fun getLocalizedString(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

fun localized(resId: Int): String = LocaleUtils2.getLocalizedString(resId)

fun Int.getString(): String = LocaleUtils2.getLocalizedString(this)

/**
 * Without this name, the extension would compile to the same static localized(int) as the
 * top-level function and the two would clash.
 */
@JvmName("localizedOf")
fun Int.localized(): String = LocaleUtils2.getLocalizedString(this)

fun Int.localize(): String = LocaleUtils2.getLocalizedString(this)

fun Int.translate(): String = LocaleUtils2.getLocalizedString(this)

val Int.localizedString: String
    @JvmName("localizedStringOf") get() = LocaleUtils2.getLocalizedString(this)
