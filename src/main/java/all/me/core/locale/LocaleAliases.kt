package all.me.core.locale

/**
 * Other names under which callers reach the tables of LocaleUtils2.
 */
typealias LocaleHelper = LocaleUtils2
typealias LanguageSettings = LocaleUtils2
typealias LocaleArrays = LocaleUtils2
typealias LocaleStringFormatter = LocaleUtils2
