/*
 * Forwards events and single user properties to the Facebook SDK, and the other profile calls stay
 * no-ops. Events are first converted into a Bundle, and properties are tied to the profile ID.
 */
package all.me.core.analytics.services.gender

import all.me.core.analytics.services.AnalyticsType
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.facebook.GraphRequest
import com.facebook.GraphResponse

class FacebookAnalytics(
        private val logger: AppEventsLogger
) : AbstractAnalyticsService() {
    override val type = AnalyticsType.FACEBOOK

    override fun logEvent(event: String, params: Map<String, Any>) {
        // Folds each map entry into one Bundle, converting values through putAny.
        val bundle = params.entries.fold(Bundle()) { b, (key, value) -> b.putAny(key, value) }
        logger.logEvent(event, bundle)
    }

    override fun setUserProperty(profileId: String, event: String, param: Any) {
        // Changes the SDK's global user ID only when it differs, so the property is attached to
        // this profile.
        if (AppEventsLogger.getUserID() != profileId) {
            AppEventsLogger.setUserID(profileId)
        }
        AppEventsLogger.updateUserProperties(Bundle().putAny(event, param), NoOpCallback)
    }

    /**
     * Property updates take a completion callback, and their result is ignored here.
     */
    private object NoOpCallback : GraphRequest.Callback {
        override fun onCompleted(response: GraphResponse?) {
        }
    }
}
