/*
 * Serves as a base for analytics classes. At construction it pulls preference storage, an event
 * tracker and a place storage from Koin, then reports each change of the current place as a
 * nw_open_division event to Yandex Metrica, Firebase and Facebook. Subclasses also get a date
 * formatter and the shared list of targets.
 */
package all.me.core.analytics

import all.me.core.analytics.place.PlaceStorage
import all.me.core.analytics.services.AnalyticsType
import all.me.core.analytics.storage.PreferenceStorage
import all.me.core.analytics.tracker.AnalyticsEvent
import all.me.core.analytics.tracker.AnalyticsTracker
import org.koin.core.KoinComponent
import org.koin.core.get
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseAnalytics : AnalyticsLifecycle, KoinComponent {

    /**
     * Resolved by Koin get() while the object is being built, so Koin must already hold these
     * bindings before any subclass is created.
     */
    protected val config: PreferenceStorage = get()
    protected val sender: AnalyticsTracker = get()
    protected val placeStorage: PlaceStorage = get()

    init {
        // Uses the addListener overload without an id, which PlaceStorageImpl stores under one
        // fixed key, so each new instance replaces the listener registered by the previous one.
        placeStorage.addListener { _, currentPlace ->
            currentPlace?.let {
                // Sends nothing when the new place is null; otherwise the place goes in the
                // "place" parameter.
                sender.trackEvent(
                    event = AnalyticsEvent(
                        name = "nw_open_division",
                        params = mapOf("place" to it)
                    ),
                    analytics = *getAnalyticsTypes()
                )
            }
        }
    }

    override fun onStart() {}

    /**
     * Gives year.month.day separated by dots, with Locale.US digits, in the default time zone.
     */
    protected fun formatDate(dateMs: Long): String = DATE_FORMAT.format(Date(dateMs))

    companion object {
        private val DATE_FORMAT = SimpleDateFormat("yyyy.MM.dd", Locale.US)
        private val ANALYTICS_TYPES = arrayOf(
            AnalyticsType.YANDEX_METRICA,
            AnalyticsType.FIREBASE,
            AnalyticsType.FACEBOOK
        )

        fun getAnalyticsTypes(): Array<AnalyticsType> = ANALYTICS_TYPES
    }

}
