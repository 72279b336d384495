/*
 * Contract for sending events and user attributes to analytics services. Each method takes vararg
 * AnalyticsType values that select which services receive the call, alongside the profile or user
 * id where one is needed.
 */
package all.me.core.analytics.tracker

import all.me.core.analytics.models.Gender
import all.me.core.analytics.services.AnalyticsType

interface AnalyticsTracker {
    /**
     * Send event if analytics enabled
     */
    fun trackEvent(event: AnalyticsEvent, vararg analytics: AnalyticsType)

    fun setUserGender(profileId : String, gender : Gender, vararg analytics: AnalyticsType)

    fun setUserBirthdate(profileId: String, year: Int?, month: Int?, day: Int?, vararg analytics: AnalyticsType)

    fun trackParamEvent(profileId: String, event: String, param: Any, vararg analyticsTypes: AnalyticsType)

    fun trackUserEvent(userId: String, name: String, vararg analytics: AnalyticsType)
}
