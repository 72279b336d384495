/*
 * Contract that each analytics backend implements: per-profile user attributes, named events with
 * parameter maps, and the backend's type.
 */
package all.me.core.analytics.services

import all.me.core.analytics.models.Gender

interface AnalyticsService {
    val type: AnalyticsType

    fun setGender(profileId: String, gender: Gender)
    fun setBirthDate(profileId: String, year: Int?, month: Int?, day: Int?)
    fun setUserName(profileId: String, name: String)
    fun setUserProperty(profileId: String, event: String, param: Any)
    fun logEvent(event: String, params: Map<String, Any>)
}
