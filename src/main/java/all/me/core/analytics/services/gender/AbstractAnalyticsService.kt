/*
 * Base for backend services in which every AnalyticsService call does nothing by default, so
 * subclasses override only what their backend supports.
 */
package all.me.core.analytics.services.gender

import all.me.core.analytics.models.Gender
import all.me.core.analytics.services.AnalyticsService
import android.os.Bundle

abstract class AbstractAnalyticsService : AnalyticsService {
    /**
     * Uses typed setters for String, Int and Long and stores any other value as its toString()
     * text. It returns the same Bundle so it can be chained or folded.
     */
    protected fun Bundle.putAny(key: String, value: Any): Bundle {
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            else -> putString(key, value.toString())
        }
        return this
    }

    override fun logEvent(event: String, params: Map<String, Any>) {}
    override fun setUserProperty(profileId: String, event: String, param: Any) {}
    override fun setUserName(profileId: String, name: String) {}
    override fun setBirthDate(profileId: String, year: Int?, month: Int?, day: Int?) {}
    override fun setGender(profileId: String, gender: Gender) {}
}
