/*
 * Keeps the current and previous place in memory and, whenever the current place changes, calls
 * every registered listener with the old and new place. Listeners live in a map keyed by id, so
 * adding one under an existing id replaces the earlier listener, and the addListener overload
 * without an id always uses one fixed key. Nothing here is synchronized.
 */
package all.me.core.analytics.place

import com.orhanobut.logger.Logger

class PlaceStorageImpl : PlaceStorage {

    /**
     * mutableMapOf creates a LinkedHashMap, so listeners fire in the order their keys were first
     * added.
     */
    private val listeners: MutableMap<String, (previousPlace: String?, currentPlace: String?) -> Unit> =
        mutableMapOf()

    private var previousPlace: String? = null
    private var currentPlace: String? = null


    /**
     * [PlaceStorage] implementation.
     */

    override fun getPreviousPlace(): String? = previousPlace

    override fun setPreviousPlace(previousPlace: String?) {
        this.previousPlace = previousPlace
    }

    override fun getCurrentPlace(): String? = currentPlace

    override fun setCurrentPlace(currentPlace: String?) {
        // Compares against the stored current place and fires before the fields change.
        // For example, with current "A", setting "B" fires ("A", "B").
        if (this.currentPlace != currentPlace) {
            listeners.values.forEach { it.invoke(this.currentPlace, currentPlace) }
        }

        // Runs even when the place is unchanged, so setting "A" twice leaves previous and current
        // both "A".
        setPreviousPlace(this.currentPlace)
        this.currentPlace = currentPlace
        Logger.d("AnalyticsPlaceStorageImpl.placeChanged previousPlace=${this.previousPlace}, currentPlace=${this.currentPlace}")
    }

    override fun addListener(listener: (previousPlace: String?, currentPlace: String?) -> Unit) {
        // Because the key is fixed, a second call replaces the first listener.
        listeners[ANALYTICS_PLACE_STORAGE_LISTENER] = listener
    }

    override fun addListener(id: String, listener: (previousPlace: String?, currentPlace: String?) -> Unit) {
        listeners[id] = listener
    }

    override fun removeListener(listenerId: String) {
        listeners.remove(listenerId)
    }


    companion object {
        private const val ANALYTICS_PLACE_STORAGE_LISTENER = "AnalyticsPlaceStorageImpl_place_listener_id"
    }
}
