package aam.allabout.me.util

/**
 * Hashtags (#word) in a post's text.
 */
object TagUtils {
    private val tagRegex = Regex("#(\\w+)")

    fun extractTags(text: String?): List<String> =
        text?.let { tagRegex.findAll(it).map { match -> match.groupValues[1] }.toList() } ?: emptyList()

    /**
     * The same tags in any order; repeats do not count.
     */
    fun containSameItems(first: List<String>, second: List<String>): Boolean = first.toSet() == second.toSet()

    fun countTags(text: String?): Int = extractTags(text).size
}
