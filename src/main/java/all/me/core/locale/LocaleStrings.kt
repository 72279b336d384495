/*
 * Forwards a resource id to LocaleUtils2.getLocalizedString so Java can call it statically.
 */
package all.me.core.locale

object LocaleStrings {
    @JvmStatic
    fun getLocalizedString(resId: Int): String = LocaleUtils2.getLocalizedString(resId)
}
