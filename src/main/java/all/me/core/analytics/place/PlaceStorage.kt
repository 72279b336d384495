/*
 * Holds the current and previous place and notifies listeners of place changes. Listeners are
 * registered either under a caller's id or under a default key.
 */
package all.me.core.analytics.place

interface PlaceStorage {

    fun addListener(listener: (previousPlace: String?, currentPlace: String?) -> Unit)

    fun addListener(id: String, listener: (previousPlace: String?, currentPlace: String?) -> Unit)

    fun removeListener(listenerId: String)

    fun setCurrentPlace(currentPlace: String?)

    fun getCurrentPlace(): String?

    fun setPreviousPlace(previousPlace: String?)

    fun getPreviousPlace(): String?
}
