/*
 * Detects and strips a leading "id:" marker.
 */
package all.me.app.utils

object IdPrefixUtils {

    @JvmStatic
    fun hasIdPrefix(source: String): Boolean {
        return source.startsWith("id:")
    }

    @JvmStatic
    fun stripIdPrefix(source: String): String {
        // "id:42" becomes "42"; "id:" alone is returned unchanged, since the length must exceed 3.
        return if (source.length > 3 && hasIdPrefix(source)) {
            source.substring(3, source.length)
        } else source
    }
}
