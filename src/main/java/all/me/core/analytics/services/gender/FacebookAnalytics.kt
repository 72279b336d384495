package all.me.core.analytics.services.gender

import all.me.core.analytics.services.AnalyticsType
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.facebook.g
import com.facebook.j

class FacebookAnalytics(
        private val logger: AppEventsLogger
) : AbstractAnalyticsService() {
    override val type = AnalyticsType.FACEBOOK

    override fun logEvent(event: String, params: Map<String, Any>) {
        // Each fold step returns the same bundle, because putAny returns its receiver.
        val bundle = params.entries.fold(Bundle()) { b, (key, value) -> b.putAny(key, value) }
        logger.a(event, bundle)
    }

    override fun setUserProperty(profileId: String, event: String, param: Any) {
        if (AppEventsLogger.e() != profileId) {
            AppEventsLogger.a(profileId)
        }
        // Sent as a one-entry bundle keyed by event.
        AppEventsLogger.a(Bundle().putAny(event, param), NoOpCallback)
    }

    /**
     * The response is ignored; this object only fills the required callback.
     */
    private object NoOpCallback : g.b_2 {
        override fun a(response: j?) {
        }
    }
}
