package all.me.core.utils

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import com.vdurmont.emoji.EmojiParser
import kotlin.text.Regex

/**
 * Null string if it's empty.
 *
 * @return Null or string itself.
 */
fun String.nullIfEmpty(): String? {
    return if (TextUtils.isEmpty(this)) null else this
}

/**
 * Strip HTML-tags from HTML-string
 *
 * @return stripped text
 */
@Suppress("DEPRECATION")
fun String.stripHtml(): String {
    // On API 24 and up, FROM_HTML_MODE_LEGACY gives the same result as the one-argument call used
    // on older versions.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
    } else {
        return Html.fromHtml(this).toString()
    }
}

/**
 * Return first character or emoji from string.
 *
 * @return String with first symbol or empty if given string is empty.
 */
fun String.firstSymbol(): String {
    val emptyString = ""
    // Empty input must return early, because substring(0, 1) below would throw on it.
    if (this.isEmpty()) {
        return emptyString
    }

    val emojis = EmojiParser.extractEmojis(this)
    // The pattern alternates every extracted emoji, and the match must begin at the start of the
    // string.
    val emojisRegex = Regex("${emojis.joinToString("|", "(", ")")}.*")
    if (emojis.isNotEmpty() && emojisRegex.find(this)?.range?.first == 0) {
        return emojis[0]
    }

    return substring(0, 1)
}

/**
 * Replace substring with another one in the trimmed string.
 *
 * @param oldValue String to replace
 * @param newValue String to place instead of oldValue
 * @param ignoreCase do search in case ignore manner if true
 * @return Trimmed string with old value replaced
 */
fun String.replaceLast(oldValue: String, newValue: String, ignoreCase: Boolean = false): String =
    trim()
        .replace(oldValue.trim(), newValue.trim(), ignoreCase)
        .trim()

/**
 * Apply a [span] object to self substring.
 *
 * @param span span object, like BOLD, ITALIC, HEADLINE, etc.
 * @param args substrings to span within this string instance.
 * @return SpannableString with the span applied to the found substrings.
 */
fun String.setSpanToSubstring(span: Any, vararg args: String) =
    SpannableString(this).setSpanToSubstring(span, *args)

fun SpannableString.setSpanToSubstring(span: Any, vararg args: String): SpannableString {
    for (arg in args) {
        // Skips empty and blank arguments. For each remaining argument, only the first
        // case-insensitive occurrence gets the span.
        if (arg.isNotEmpty() && arg.trim().isNotEmpty()) {
            val i = this.indexOf(arg, 0, true)
            val e = i + arg.length
            // indexOf returns -1 when the substring is absent, so i >= 0 guards the no-match case.
            if (i >= 0 && e >= 0) {
                this.setSpan(span, i, e, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }
    return this
}
