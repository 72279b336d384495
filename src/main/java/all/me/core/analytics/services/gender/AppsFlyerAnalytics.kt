/*
 * Sends only events to AppsFlyer, passing the parameter map unchanged with the context; all
 * user-profile calls stay inherited no-ops.
 */
package all.me.core.analytics.services.gender

import all.me.core.analytics.services.AnalyticsType
import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerAnalytics(
        private val context: Context,
        private val appsFlyer: AppsFlyerLib
) : AbstractAnalyticsService() {
    override val type = AnalyticsType.APPS_FLAYER

    override fun logEvent(event: String, params: Map<String, Any>) {
        appsFlyer.trackEvent(context, event, params)
    }
}
