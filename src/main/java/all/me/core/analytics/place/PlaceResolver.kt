/*
 * Declares a lookup from a place string to a resolved string, which may be null.
 */
package all.me.core.analytics.place

interface PlaceResolver {
    fun resolve(place: String): String?
}
